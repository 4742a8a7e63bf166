package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.Animatable2Compat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.quararen.imageloader.ImageLoader;

/**
 * An ImageView for animated pictures (WebP, GIF, frame animations). loadNet loads a URL through ImageLoader,
 * loadRes shows a drawable resource. With auto play on, an animated picture starts as soon as it is shown;
 * setAutoPlay(true, listener) plays it once and tells the listener when it starts and when it stops (a still
 * picture counts as an animation that stops at once). The listener is told about the picture shown now, or,
 * while a URL is still loading, about the picture that arrives.
 */
public class SimpleWebpView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean autoPlay;
    /** The listener of the last setAutoPlay(true, listener), until its picture has been played. */
    private AnimationListener pendingListener;

    public SimpleWebpView(Context context) {
        super(context);
    }

    public SimpleWebpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleWebpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadNet(String url) {
        ImageLoader.with(getContext()).load(url).into(this);
    }

    public void loadRes(int resId) {
        setImageResource(resId);
        // setImageResource does not pass through setImageDrawable
        applyPlayState();
    }

    public void setAutoPlay(boolean autoPlay) {
        setAutoPlay(autoPlay, null);
    }

    public void setAutoPlay(boolean autoPlay, @Nullable AnimationListener listener) {
        this.autoPlay = autoPlay;
        this.pendingListener = autoPlay ? listener : null;
        applyPlayState();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        applyPlayState();
    }

    private void applyPlayState() {
        Drawable drawable = getDrawable();
        if (!autoPlay) {
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
            return;
        }
        if (drawable == null) {
            return; // a URL still loading: played when it arrives
        }
        AnimationListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).start();
            }
            return;
        }
        playOnce(drawable, listener);
    }

    private void playOnce(final Drawable drawable, final AnimationListener listener) {
        listener.onAnimationStart(null);
        if (drawable instanceof GifDrawable) {
            final GifDrawable gif = (GifDrawable) drawable;
            gif.setLoopCount(1);
            gif.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable d) {
                    gif.unregisterAnimationCallback(this);
                    listener.onAnimationStop(null);
                }
            });
            gif.startFromFirstFrame();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof Animatable2) {
            final Animatable2 animatable = (Animatable2) drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).setRepeatCount(0);
            }
            animatable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable d) {
                    animatable.unregisterAnimationCallback(this);
                    listener.onAnimationStop(null);
                }
            });
            animatable.start();
        } else if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            long duration = 0;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                duration += frames.getDuration(i);
            }
            frames.setOneShot(true);
            frames.stop();
            frames.start();
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAnimationStop(null);
                }
            }, duration);
        } else {
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
            // a still picture is shown in full at once
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAnimationStop(null);
                }
            });
        }
    }
}
