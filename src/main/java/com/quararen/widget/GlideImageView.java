/*
 * An AppCompatImageView that fills itself with a picture Glide loads from a URL, with the caller's
 * RequestOptions applied to that load.
 */
package com.quararen.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * An ImageView that loads its picture from a URL through Glide.
 */
public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, RequestOptions options) {
        // Glide is tied to the view's context, so the request follows that context's lifecycle and
        // targets this view.
        Glide.with(getContext()).load(url).apply(options).into(this);
    }
}
