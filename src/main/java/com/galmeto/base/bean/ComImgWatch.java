/*
 * Wraps a single image path for the album viewer and parcels just that path.
 */
package com.galmeto.base.bean;

import android.os.Parcel;

/** An image for the album viewer by its address alone. */
public class ComImgWatch implements ImgWatchAble {
    public String uriPath;

    public ComImgWatch() {
    }

    @Override
    public String getImgPath() {
        return uriPath;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only uriPath is written; CREATOR reads it back into a fresh instance, so the parcel
        // holds exactly one string.
        dest.writeString(uriPath);
    }

    public static final Creator<ComImgWatch> CREATOR = new Creator<ComImgWatch>() {
        @Override
        public ComImgWatch createFromParcel(Parcel source) {
            ComImgWatch bean = new ComImgWatch();
            bean.uriPath = source.readString();
            return bean;
        }

        @Override
        public ComImgWatch[] newArray(int size) {
            return new ComImgWatch[size];
        }
    };
}
