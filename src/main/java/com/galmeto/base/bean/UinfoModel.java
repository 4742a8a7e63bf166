/*
 * Holds a user's profile: text fields, many values kept as strings, two int levels, role flags and
 * three nested records. The ListBean items inside GrabWall can be sorted with compareTo: items
 * with a higher is_light come first, and items with the same is_light above 1 are ordered by
 * price. Parcel support writes and reads 17 values in a matching fixed order.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also carries grab_wall, organize and medals, whose classes implement
 * Serializable. The Parcel path carries fewer fields than the Serializable path.
 */
public class UinfoModel implements Serializable, Parcelable {

    /**
     * address, grab_wall, organize, medals, is_room_manager and isAnchor are left out of the
     * Parcel, so an object rebuilt through CREATOR has them null or false.
     */
    private String address;
    private String avatar;
    private String rename;
    private int level = 0;
    private String sex;
    private String sign;
    private boolean myconcern;
    private String gain;
    private String give;
    private String concern;
    private String fans;
    private String xanchor;
    private String vip_level;
    private GrabWall grab_wall;
    private boolean ismanager;
    private boolean is_group_manager;
    private int starLevel;
    private boolean is_good_number;
    private String nickname;
    private OrganizeBean organize;
    private MedalsBean medals;
    private boolean is_room_manager;
    /**
     * The field is isAnchor with accessors isAnchor() and setAnchor(), while the is_ fields get
     * accessors that repeat the prefix, such as isIs_room_manager().
     */
    private boolean isAnchor;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }


    public String getGain() {
        return gain;
    }

    public String getGive() {
        return give;
    }

    public GrabWall getGrab_wall() {
        return grab_wall;
    }

    public int getLevel() {
        return level;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public String getNickname() {
        return nickname;
    }

    public OrganizeBean getOrganize() {
        return organize;
    }

    public String getRename() {
        return rename;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public boolean isIs_group_manager() {
        return is_group_manager;
    }

    public boolean isIs_room_manager() {
        return is_room_manager;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public void setGrab_wall(GrabWall grab_wall) {
        this.grab_wall = grab_wall;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    public void setIs_group_manager(boolean is_group_manager) {
        this.is_group_manager = is_group_manager;
    }

    public void setIs_room_manager(boolean is_room_manager) {
        this.is_room_manager = is_room_manager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrganize(OrganizeBean organize) {
        this.organize = organize;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    /**
     * Lit-item summary: an int light plus a list of ListBean; the list stays null until set, so it
     * can't be sorted before setList.
     */
    public static class GrabWall implements Serializable {

        private int light;
        private List<ListBean> list;

        public int getLight() {
            return light;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setLight(int light) {
            this.light = light;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }


        /**
         * Comparable so a list of items can be sorted with Collections.sort; Serializable so it
         * travels with GrabWall under Java serialization.
         */
        public static class ListBean implements Comparable<ListBean>, Serializable {

            private String grab_name;
            /**
             * Price is kept as a String; compareTo parses it with Double.parseDouble only when
             * both prices are non-empty.
             */
            private String grab_price;
            private String id;
            private String img;
            /**
             * The first sort key in compareTo; higher values sort earlier.
             */
            private int is_light;
            private String svga;

            public String getGrab_name() {
                return grab_name;
            }

            public String getGrab_price() {
                return grab_price;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public int getIs_light() {
                return is_light;
            }

            public String getSvga() {
                return svga;
            }

            public void setGrab_name(String grab_name) {
                this.grab_name = grab_name;
            }

            public void setGrab_price(String grab_price) {
                this.grab_price = grab_price;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIs_light(int is_light) {
                this.is_light = is_light;
            }

            public void setSvga(String svga) {
                this.svga = svga;
            }

            /**
             * Items with a higher is_light come first. For example, 1 against 0 gives -1, so this
             * item goes before o, and 0 against 1 gives 1. When both have the same is_light of
             * 0 or 1, the result is 0.
             */
            @Override
            public int compareTo(@NonNull ListBean o) {
                if (is_light != o.is_light) {
                    return is_light > o.is_light ? -1 : 1;
                } else if (is_light <= 1) {
                    return 0;
                }
                // Reached only when both is_light values are equal and above 1, such as both 2,
                // and then prices sort high to low. If this item's price is "5" and o's is "10",
                // Double.compare(10.0, 5.0) gives 1, so this item goes after o. If either price is
                // null or empty the result is 0, and a price that isn't a number makes parseDouble
                // throw NumberFormatException.
                if (!TextUtils.isEmpty(grab_price) && !TextUtils.isEmpty(o.grab_price)) {
                    return Double.compare(Double.parseDouble(o.grab_price), Double.parseDouble(grab_price));
                }
                return 0;
            }
        }
    }

    /**
     * Defaults to level 0 and name "", so an organization whose setters were never called reads as
     * level 0 with an empty name rather than null; organize_id stays 0.
     */
    public static class OrganizeBean implements Serializable {
        private int organize_id;
        private int level = 0;
        private String name = "";

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getOrganize_id() {
            return organize_id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrganize_id(int organize_id) {
            this.organize_id = organize_id;
        }
    }

    /**
     * Three string fields, all null until set; carried by Java serialization with UinfoModel but
     * not through the Parcel.
     */
    public static class MedalsBean implements Serializable {
        private String img;
        private String medals;
        private String onimg;

        public String getImg() {
            return img;
        }

        public String getMedals() {
            return medals;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    /**
     * Public no-arg constructor for building an empty profile to fill by setters; fields start at
     * their defaults, with level at 0.
     */
    public UinfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in this exact order, which differs from the field declaration order because nickname
     * comes third. The Parcel constructor reads in the same sequence, so a new field must be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.rename);
        dest.writeString(this.nickname);
        dest.writeInt(this.level);
        dest.writeString(this.sex);
        dest.writeString(this.sign);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.myconcern ? (byte) 1 : (byte) 0);
        dest.writeString(this.gain);
        dest.writeString(this.give);
        dest.writeString(this.concern);
        dest.writeString(this.fans);
        dest.writeString(this.xanchor);
        dest.writeString(this.vip_level);
        dest.writeByte(this.ismanager ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_group_manager ? (byte) 1 : (byte) 0);
        dest.writeInt(this.starLevel);
        dest.writeByte(this.is_good_number ? (byte) 1 : (byte) 0);
    }

    /**
     * Each read takes the next value, so a mismatch with writeToParcel shifts everything after it;
     * reading level before nickname would read nickname's string data as an int.
     */
    protected UinfoModel(Parcel in) {
        this.avatar = in.readString();
        this.rename = in.readString();
        this.nickname = in.readString();
        this.level = in.readInt();
        this.sex = in.readString();
        this.sign = in.readString();
        this.myconcern = in.readByte() != 0;
        this.gain = in.readString();
        this.give = in.readString();
        this.concern = in.readString();
        this.fans = in.readString();
        this.xanchor = in.readString();
        this.vip_level = in.readString();
        this.ismanager = in.readByte() != 0;
        this.is_group_manager = in.readByte() != 0;
        this.starLevel = in.readInt();
        this.is_good_number = in.readByte() != 0;
    }

    /**
     * Rebuilds profiles through the protected Parcel constructor; newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<UinfoModel> CREATOR = new Creator<UinfoModel>() {
        @Override
        public UinfoModel createFromParcel(Parcel source) {
            return new UinfoModel(source);
        }

        @Override
        public UinfoModel[] newArray(int size) {
            return new UinfoModel[size];
        }
    };
}
