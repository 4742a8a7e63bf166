/*
 * Carries the popup activity's page and image between screens as a Parcelable.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The activity that the home page's popup advertises: its page and its image.
 */
public class ActiveModel implements Parcelable {
    private String url = "";
    private String img = "";

    public ActiveModel() {
    }

    /**
     * Reads in the same order writeToParcel writes, url then img; changing one order without the
     * other swaps the two values.
     */
    protected ActiveModel(Parcel in) {
        url = in.readString();
        img = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field to be named CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<ActiveModel> CREATOR = new Creator<ActiveModel>() {
        @Override
        public ActiveModel createFromParcel(Parcel in) {
            return new ActiveModel(in);
        }

        @Override
        public ActiveModel[] newArray(int size) {
            return new ActiveModel[size];
        }
    };
}
