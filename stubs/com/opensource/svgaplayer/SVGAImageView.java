package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view, a renderer that draws nothing: started, it steps through the frames
 * of its drawable's animation on the main thread, calling onStep each frame, onRepeat between loops and
 * onFinished at the end (loops 0: until stopped).
 */
public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private int frame;
    private int loop;
    private final Runnable step = this::step;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts the animation of the drawable set. */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        removeCallbacks(step);
        animating = true;
        frame = 0;
        loop = 0;
        post(step);
    }

    private void step() {
        if (!animating) {
            return;
        }
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) SVGAVideoEntity.FRAMES);
        }
        frame++;
        if (frame < SVGAVideoEntity.FRAMES) {
            postDelayed(step, 1000 / SVGAVideoEntity.FPS);
            return;
        }
        loop++;
        if (loops <= 0 || loop < loops) {
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
            postDelayed(step, 1000 / SVGAVideoEntity.FPS);
            return;
        }
        stopAnimation(clearsAfterStop);
        if (callback != null) {
            callback.onFinished();
        }
    }

    /** Stops; clear drops the image. */
    public void stopAnimation(boolean clear) {
        animating = false;
        removeCallbacks(step);
        if (clear) {
            setImageDrawable(null);
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }
}
