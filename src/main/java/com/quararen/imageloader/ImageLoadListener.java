package com.quararen.imageloader;

import android.graphics.Bitmap;

/** The answer of ImageLoader.listener: the loaded bitmap, or why it could not be loaded. */
public interface ImageLoadListener {
    void onFailure(Throwable error);

    void onSuccess(Bitmap resource);
}
