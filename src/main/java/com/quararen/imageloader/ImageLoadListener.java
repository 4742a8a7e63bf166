package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * The result of ImageLoader.asBitmap; callers implement either pair of names.
 */
public interface ImageLoadListener {
    default void onSuccess(Bitmap bitmap) {
    }

    default void onFailure(Throwable e) {
    }

    default void onLoadSuccess(Bitmap bitmap) {
    }

    default void onLoadFailed(Throwable e) {
    }
}
