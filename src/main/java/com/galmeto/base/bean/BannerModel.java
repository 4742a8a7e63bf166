/*
 * Holds one banner entry: six text fields (title, image, link, flag, id, click action), a
 * completion flag and an integer image resource. It implements Android's Parcelable. writeToParcel
 * writes the six strings, then the flag as one byte, then the int. The protected Parcel
 * constructor reads them back in exactly that order. CREATOR is what the platform calls to rebuild
 * single instances and arrays from a Parcel.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable{

    private String title;       //标题
    private String img;         //图片地址
    private String href;        //跳转地址
    private String flag;        //标识
    private String id;
    private String onclick;

    /**
     * Starts false on a new instance. It only changes through setComplete or when read from a
     * Parcel.
     */
    private boolean isComplete = false;
    /**
     * Stays 0 unless set or read back from a Parcel.
     */
    private int imgRes;

    /**
     * Returns the same static CREATOR instance declared below.
     */
    public static Creator<BannerModel> getCREATOR() {
        return CREATOR;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.href);
        dest.writeString(this.flag);
        dest.writeString(this.id);
        dest.writeString(this.onclick);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imgRes);
    }

    public BannerModel() {
    }

    /**
     * Reads must follow the write order in writeToParcel field for field. Moving or adding a field
     * on only one side shifts every later value into the wrong field.
     */
    protected BannerModel(Parcel in) {
        this.title = in.readString();
        this.img = in.readString();
        this.href = in.readString();
        this.flag = in.readString();
        this.id = in.readString();
        this.onclick = in.readString();
        // Any nonzero byte counts as true, so only 0 gives false.
        this.isComplete = in.readByte() != 0;
        this.imgRes = in.readInt();
    }

    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the written data holds no special objects such as file descriptors.
        return 0;
    }
}
