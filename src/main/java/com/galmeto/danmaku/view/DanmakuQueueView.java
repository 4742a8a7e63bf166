package com.galmeto.danmaku.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

/**
 * A lane that shows its items one after another, each crossing it from right to left; the next starts when one
 * has crossed.
 */
public abstract class DanmakuQueueView<T> extends FrameLayout {
    private static final long CROSS_MILLIS = 6000;
    final ArrayDeque<T> queue = new ArrayDeque<>();
    private ObjectAnimator running;
    private View shown;

    DanmakuQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view of an item, as it crosses the lane. */
    abstract View itemView(T item);

    public void show(T item) {
        queue.add(item);
        playNext();
    }

    private void playNext() {
        if (running != null || queue.isEmpty()) {
            return;
        }
        shown = itemView(queue.poll());
        addView(shown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        running = ObjectAnimator.ofFloat(shown, "translationX", width, -width);
        running.setDuration(CROSS_MILLIS);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(shown);
                shown = null;
                running = null;
                playNext();
            }
        });
        running.start();
    }

    public void clearQueue() {
        queue.clear();
    }

    /** Empties the lane: nothing waits and nothing crosses. */
    public void release() {
        clearQueue();
        stop();
    }

    /** Takes the item that is crossing off the lane. */
    public void stop() {
        if (running != null) {
            running.removeAllListeners();
            running.cancel();
            running = null;
        }
        removeAllViews();
        shown = null;
    }
}
