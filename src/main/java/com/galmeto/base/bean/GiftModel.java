/*
 * Holds a parsed gift list and lets one gift travel between Android components. GiftModel is
 * read-only through its getters. Its lists start empty and its image string starts blank, so a
 * model that was never filled in still returns an empty list and an empty string. Each GrabsBean
 * is Parcelable: writeToParcel packs its eighteen string fields into one array followed by two
 * flag bytes, and the Parcel constructor unpacks them by the same positions, so the two methods
 * must change together. parseLockType turns a lock key into the label shown on a locked gift.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The gift list of q102/allgrab (and the other-gift list): the gifts, the quantities a combo gift cycles through,
 * the anonymous sender's image and the user's VIP level and membership.
 */
public class GiftModel {
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a check when
     * nothing replaces it.
     */
    private ArrayList<GrabsBean> grabs = new ArrayList<>();
    private String secretImage = "";
    /**
     * Kept as strings and empty by default, so a gift list without combo quantities yields no
     * entries.
     */
    private ArrayList<String> multiLick = new ArrayList<>();
    private int viplevel;
    private boolean member;

    public ArrayList<GrabsBean> getGrabs() {
        return grabs;
    }

    public String getSecretImage() {
        return secretImage;
    }

    public ArrayList<String> getMultiLick() {
        return multiLick;
    }

    public int getViplevel() {
        return viplevel;
    }

    public boolean isMember() {
        return member;
    }

    /** One gift. look is set when the user may not send it yet; looktype says what unlocks it. */
    public static class GrabsBean implements Parcelable {
        private String id = "";
        private String grab_name = "";
        /**
         * Prices, is_luck and silver are numeric values kept as strings with a "0" default, so a
         * caller that parses an unset value gets 0 instead of a parse failure.
         */
        private String grab_price = "0";
        private String grab_shell_price = "0";
        private String img = "";
        private String webp = "";
        private String svga = "";
        private String is_luck = "0";
        private String comment = "";
        private String silver = "0";
        private String category = "";
        private String cid = "";
        private String charge_assign = "";
        private String getcoin = "";
        private String weight = "";
        /**
         * The two booleans are not in the string array; they travel as the two bytes written after
         * it.
         */
        private boolean is_reasure;
        private String reasure_gift_svga = "";
        private String reasure_open_svga = "";
        private boolean look;
        private String looktype = "";

        public GrabsBean() {
        }

        /**
         * Reads the array written by writeToParcel and assigns by index: for example, 0 is id, 7
         * is is_luck and 17 is looktype. The array must hold at least 18 entries, or the higher
         * indexes throw ArrayIndexOutOfBoundsException.
         */
        protected GrabsBean(Parcel in) {
            String[] strings = in.createStringArray();
            id = strings[0];
            grab_name = strings[1];
            grab_price = strings[2];
            grab_shell_price = strings[3];
            img = strings[4];
            webp = strings[5];
            svga = strings[6];
            is_luck = strings[7];
            comment = strings[8];
            silver = strings[9];
            category = strings[10];
            cid = strings[11];
            charge_assign = strings[12];
            getcoin = strings[13];
            weight = strings[14];
            reasure_gift_svga = strings[15];
            reasure_open_svga = strings[16];
            looktype = strings[17];
            // Read after the array and in the order they were written, is_reasure first and then
            // look; any nonzero byte counts as true.
            is_reasure = in.readByte() != 0;
            look = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here sets the indexes the constructor reads. A new string field is
            // appended at the end here and read at index 18 there.
            dest.writeStringArray(new String[]{id, grab_name, grab_price, grab_shell_price, img, webp, svga, is_luck,
                    comment, silver, category, cid, charge_assign, getcoin, weight, reasure_gift_svga,
                    reasure_open_svga, looktype});
            // Written after the array, one byte per flag: 1 for true, 0 for false.
            dest.writeByte((byte) (is_reasure ? 1 : 0));
            dest.writeByte((byte) (look ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * Required by the Parcelable contract; Android looks it up by this exact name when it
         * unparcels a GrabsBean.
         */
        public static final Creator<GrabsBean> CREATOR = new Creator<GrabsBean>() {
            @Override
            public GrabsBean createFromParcel(Parcel in) {
                return new GrabsBean(in);
            }

            @Override
            public GrabsBean[] newArray(int size) {
                return new GrabsBean[size];
            }
        };

        /** What unlocks a locked gift, in words: the first charge or the noble rank of its looktype. */
        public String getParseLockType() {
            // Passes this gift's own looktype, which starts as an empty string and so falls into
            // the default branch when unset.
            return parseLockType(looktype);
        }

        /**
         * Maps each known lock key to its label, and any other key, the empty string included,
         * falls to the default label. looktype must not be null, because a switch on a null String
         * throws NullPointerException.
         */
        public static String parseLockType(String looktype) {
            switch (looktype) {
                case "chongzhi":
                    return "首充解锁";
                case "junwang":
                    return "君王解锁";
                case "gongjue":
                    return "公爵解锁";
                case "houjue":
                    return "侯爵解锁";
                case "bojue":
                    return "伯爵解锁";
                case "zijue":
                    return "子爵解锁";
                case "nanjue":
                    return "男爵解锁";
                case "qishi":
                    return "骑士解锁";
                default:
                    return "会员解锁";
            }
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getGrab_shell_price() {
            return grab_shell_price;
        }

        public void setGrab_shell_price(String grab_shell_price) {
            this.grab_shell_price = grab_shell_price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getWebp() {
            return webp;
        }

        public void setWebp(String webp) {
            this.webp = webp;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        /**
         * charge_assign, getcoin, weight and the two reasure SVGA fields have setters but no
         * getters here, yet all of them are still carried through the parcel.
         */
        public void setCharge_assign(String charge_assign) {
            this.charge_assign = charge_assign;
        }

        public void setGetcoin(String getcoin) {
            this.getcoin = getcoin;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public boolean isIs_reasure() {
            return is_reasure;
        }

        public void setIs_reasure(boolean is_reasure) {
            this.is_reasure = is_reasure;
        }

        public void setReasure_gift_svga(String reasure_gift_svga) {
            this.reasure_gift_svga = reasure_gift_svga;
        }

        public void setReasure_open_svga(String reasure_open_svga) {
            this.reasure_open_svga = reasure_open_svga;
        }

        /**
         * Parceled as the last byte, so a gift's locked state survives being passed between
         * screens.
         */
        public boolean isLook() {
            return look;
        }

        public String getLooktype() {
            return looktype;
        }
    }
}
