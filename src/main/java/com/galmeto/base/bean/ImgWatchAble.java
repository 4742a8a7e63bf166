package com.galmeto.base.bean;

import android.os.Parcelable;

/** An image the album viewer can show. */
public interface ImgWatchAble extends Parcelable {
    String getImgPath();
}
