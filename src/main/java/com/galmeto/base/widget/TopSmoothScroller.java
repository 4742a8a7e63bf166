package com.galmeto.base.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

import com.quararen.ut.AppCache;

/**
 * A smooth scroller that stops with the target item at the start (top) of the list. get() hands out the
 * current instance until it has been started, then a new one, since a scroller runs only once: the caller sets
 * targetPosition on get() and passes get() to startSmoothScroll.
 */
public class TopSmoothScroller extends LinearSmoothScroller {
    private static TopSmoothScroller current;

    private boolean started;

    private TopSmoothScroller(Context context) {
        super(context);
    }

    public static TopSmoothScroller get() {
        if (current == null || current.started) {
            current = new TopSmoothScroller(AppCache.getContext());
        }
        return current;
    }

    @Override
    protected void onStart() {
        started = true;
        super.onStart();
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
