/*
 * Models one backpack entry, with optional nested goods info, and defines a sort order through
 * compareTo. Entries that have goods info sort before those without. Within each group,
 * intensified goods come first, then price decides, highest first. The nested RucksackGrabBeen is
 * Parcelable with a positional field order shared by its Parcel constructor and writeToParcel. The
 * outer model is not Parcelable.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 背包数据模型
 */
public class PackbackPropModel implements Comparable<PackbackPropModel> {

    private String cateid;
    private String desctxt;
    private String img;
    private String linkurl;
    private String newer;
    private int num;
    private String pid;
    private String prid;
    private String prop;
    /**
     * Public and mutable directly. It is not used by compareTo and is not printed by toString.
     */
    public int selectNum;
    /**
     * 商品信息
     */
    private RucksackGrabBeen rucksackGrab;


    public String getCateid() {
        return cateid;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public String getImg() {
        return img;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getNewer() {
        return newer;
    }

    public int getNum() {
        return num;
    }

    public String getPid() {
        return pid;
    }

    public String getPrid() {
        return prid;
    }

    public String getProp() {
        return prop;
    }

    public RucksackGrabBeen getRucksackGrab() {
        return rucksackGrab;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setNewer(String newer) {
        this.newer = newer;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setRucksackGrab(RucksackGrabBeen rucksackGrab) {
        this.rucksackGrab = rucksackGrab;
    }

    @Override
    public String toString() {
        // Prints the scalar fields only and leaves out selectNum and rucksackGrab. num is an int
        // but is shown in quotes like the strings.
        return "PackbackPropModel{" +
                "prid='" + prid + '\'' +
                ", cateid='" + cateid + '\'' +
                ", prop='" + prop + '\'' +
                ", img='" + img + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", desctxt='" + desctxt + '\'' +
                ", num='" + num + '\'' +
                ", newer='" + newer + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull PackbackPropModel model) {
        /**
         * 价值高的在前面
         */
        if (getRucksackGrab() != null && getRucksackGrab().getIs_intensify().equals("1") && model.getRucksackGrab() != null&& model.getRucksackGrab().getIs_intensify().equals("1")) {
            // Both sides are intensified, so order by price descending. If this is 50 and the
            // other is 20, the result is 20 - 50 = -30 and this sorts first. grab_price must parse
            // as an int or NumberFormatException is thrown.
            return Integer.parseInt(model.getRucksackGrab().grab_price)-Integer.parseInt(getRucksackGrab().grab_price);

        }
        if (getRucksackGrab() != null&&getRucksackGrab().getIs_intensify().equals("1")){
            // Only this side is intensified, because the both-intensified case already returned.
            // This side goes first whether the other has no goods info or non-intensified goods.
            return -1;
        }
        if (model.getRucksackGrab() != null&&model.getRucksackGrab().getIs_intensify().equals("1")){
            return 1;
        }
        if (getRucksackGrab() != null&&model.getRucksackGrab() != null){
            // Neither side is intensified but both have goods info, so the same price-descending
            // subtraction applies.
            return Integer.parseInt(model.getRucksackGrab().grab_price)-Integer.parseInt(getRucksackGrab().grab_price);
        }
        if (getRucksackGrab() != null ){
            // Having goods info ranks ahead of having none.
            return -1;
        }
        if (model.getRucksackGrab() != null){
            return 1;
        }
        // Neither side has goods info, so they compare equal. A stable sort such as
        // Collections.sort keeps their input order.
        return 0;
    }

    /**
     * 商品信息
     */
    public static class RucksackGrabBeen implements Parcelable{

        private String cid;
        private String grab_name;
        private String grab_price;
        private String img;
        private String category;
        private String grab_id;
        private String svga;
        private String is_luck;
        private String is_intensify;
        private String num;

        public String getCategory() {
            return category;
        }

        public String getCid() {
            return cid;
        }

        public String getGrab_id() {
            return grab_id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public String getImg() {
            return img;
        }

        public String getIs_intensify() {
            return is_intensify;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public String getNum() {
            return num;
        }

        public String getSvga() {
            return svga;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setGrab_id(String grab_id) {
            this.grab_id = grab_id;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_intensify(String is_intensify) {
            this.is_intensify = is_intensify;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them. Reordering either method
         * shifts every later value into the wrong field.
         */
        protected RucksackGrabBeen(Parcel in) {
            grab_name = in.readString();
            grab_price = in.readString();
            img = in.readString();
            grab_id = in.readString();
            category = in.readString();
            svga = in.readString();
            is_luck = in.readString();
            is_intensify = in.readString();
            num = in.readString();

        }

        /**
         * Framework entry point for unparcelling the nested goods info. newArray returns an array
         * of nulls.
         */
        public static final Creator<RucksackGrabBeen> CREATOR = new Creator<RucksackGrabBeen>() {
            @Override
            public RucksackGrabBeen createFromParcel(Parcel in) {
                return new RucksackGrabBeen(in);
            }

            @Override
            public RucksackGrabBeen[] newArray(int size) {
                return new RucksackGrabBeen[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(grab_name);
            dest.writeString(grab_price);
            dest.writeString(img);
            dest.writeString(grab_id);
            dest.writeString(category);
            dest.writeString(svga);
            dest.writeString(is_luck);
            dest.writeString(is_intensify);
            dest.writeString(num);
        }
    }
}
