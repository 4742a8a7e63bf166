/*
 * Each with(..) makes a new builder bound to a Glide RequestManager for that context, activity or
 * fragment. The chain collects the URL, the RequestOptions and a thumbnail factor, and only
 * into(..) or asBitmap(..) starts a load with what has been set. Each option setter stores the
 * options that Glide's call returns, so the settings build up across calls. Several pairs of names
 * (load/url, placeholder/placeHolder, into/show, listener/asBitmap) lead to the same code.
 */
package com.quararen.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.config.DiskCacheStrategy;

import android.graphics.Bitmap;

/**
 * Loads an image from a URL into an ImageView through Glide: with(..).load(url).placeholder(..).error(..).into(view).
 */
public final class ImageLoader {
    private final RequestManager manager;
    private String url;
    /**
     * Zero, the default, means no thumbnail request.
     */
    private float thumbnail;
    /**
     * Starts empty, so a load with no setters uses Glide's defaults.
     */
    private RequestOptions options = new RequestOptions();

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader url(String url) {
        return load(url);
    }

    public ImageLoader placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    /** Loads the image at this size in pixels. */
    public ImageLoader resize(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageLoader placeHolder(int resId) {
        return placeholder(resId);
    }

    public ImageLoader error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy.toGlide());
        return this;
    }

    public ImageLoader transform(Transformation<Bitmap> transformation) {
        options = options.transform(transformation);
        return this;
    }

    /** Shows a copy at sizeMultiplier of the size first. */
    public ImageLoader thumbnail(float sizeMultiplier) {
        thumbnail = sizeMultiplier;
        return this;
    }

    public void into(ImageView view) {
        // The URL and options are read at this point, so setters called after a load has started
        // do not affect it.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = manager.load(url).apply(options);
        // Only a positive factor is used; a zero or negative value set by thumbnail() is ignored
        // here.
        if (thumbnail > 0) {
            request = request.thumbnail(thumbnail);
        }
        request.into(view);
    }

    public void show(ImageView view) {
        into(view);
    }

    /** Loads the image as a bitmap and hands it to the listener instead of showing it. */
    public void listener(ImageLoadListener listener) {
        asBitmap(listener);
    }

    /** Loads the image as a bitmap and hands it (or the failure) to the listener. */
    public void asBitmap(final ImageLoadListener listener) {
        // The bitmap path applies the options but not the thumbnail factor.
        manager.asBitmap().load(url).apply(options).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // Both success callbacks fire, in this order, so a listener that implements either
                // pair is reached, and one that implements both gets two calls.
                listener.onSuccess(resource);
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                // Glide reports only an error drawable here, so an exception naming the URL is
                // built for the listener.
                Throwable failure = new IllegalStateException("image failed: " + url);
                listener.onFailure(failure);
                listener.onLoadFailed(failure);
            }
        });
    }
}
