/*
 * A RecyclerView logs the result of each touch dispatch, intercept and touch-handling step, and
 * claims every event so an enclosing scrolling parent cannot take over the gesture. Only
 * dispatchTouchEvent changes behavior; the other two overrides return whatever the superclass
 * returns.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quararen.logger.LogUtil;

public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Always consumes the event and keeps the parent from intercepting it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        StringBuilder sb = new StringBuilder();
        sb.append("ScrollRecyclerView---dispatchTouchEvent---");
        // The superclass dispatch runs inside this append, before the parent request; its result
        // is only logged and then discarded.
        sb.append(super.dispatchTouchEvent(ev));
        LogUtil.d(sb.toString(), new Object[0]);
        // Re-sent for every event because ViewGroup clears the disallow flag on ACTION_DOWN;
        // requires the view to be attached, since getParent would be null otherwise.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true even when children ignored the event keeps the rest of the gesture coming
        // to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Logging only; interception is left to RecyclerView.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(e);
        StringBuilder sb = new StringBuilder();
        sb.append("ScrollRecyclerView--onInterceptTouchEvent---");
        sb.append(onInterceptTouchEvent);
        LogUtil.d(sb.toString(), new Object[0]);
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean onTouchEvent = super.onTouchEvent(e);
        StringBuilder sb = new StringBuilder();
        sb.append("ScrollRecyclerView--onTouchEvent---");
        sb.append(onTouchEvent);
        LogUtil.d(sb.toString(), new Object[0]);
        return onTouchEvent;
    }
}
