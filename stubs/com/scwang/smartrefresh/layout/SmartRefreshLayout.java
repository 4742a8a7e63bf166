/*
 * Stand-in for SmartRefreshLayout of SmartRefreshLayout 1.x, which no registry here serves. A layout
 * around the content from its layout file: when the content cannot scroll further up, dragging it
 * down pulls it down over a spinner; letting go past the refresh point holds it there and calls the
 * OnRefreshListener, until finishRefresh slides it back.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** The content moves this part of the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    private static final long SETTLE_MILLIS = 250;

    private final int touchSlop;
    private final int refreshPoint;
    private final int maxPull;
    private final int spinnerSize;
    private final ProgressBar spinner;

    private OnRefreshListener onRefreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float dragStartY;
    private float offset;
    private ValueAnimator settle;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshPoint = Math.round(64 * density);
        maxPull = refreshPoint * 2;
        spinnerSize = Math.round(32 * density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        if (!enabled && !refreshing) {
            dragging = false;
            settleTo(0);
        }
        return this;
    }

    /**
     * Slides the content back up when a refresh is in progress. This stand-in's spinner has no look
     * for a failed refresh, so success does not change how it ends.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            settleTo(0);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No content view took the touch: follow it from here.
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(event);
                if (dragging) {
                    setOffset(Math.min(maxPull, Math.max(0, (event.getY() - dragStartY) * DRAG_RATE)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void startDragIfPulledDown(MotionEvent event) {
        if (dragging) {
            return;
        }
        float dy = event.getY() - downY;
        float dx = event.getX() - downX;
        if (dy > touchSlop && dy > Math.abs(dx) && !contentCanScrollUp(downX, downY)) {
            dragging = true;
            dragStartY = downY + touchSlop;
            if (settle != null) {
                settle.cancel();
            }
        }
    }

    /** Past the refresh point with a listener set, the refresh starts; otherwise the content goes back. */
    private void release() {
        if (offset >= refreshPoint && onRefreshListener != null) {
            refreshing = true;
            settleTo(refreshPoint);
            onRefreshListener.onRefresh(this);
        } else {
            settleTo(0);
        }
    }

    private void settleTo(float target) {
        if (settle != null) {
            settle.cancel();
        }
        if (offset == target) {
            return;
        }
        settle = ValueAnimator.ofFloat(offset, target);
        settle.setDuration(SETTLE_MILLIS);
        settle.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        settle.start();
    }

    /** Moves the content down by this many pixels and centres the spinner in the gap above it. */
    private void setOffset(float pixels) {
        offset = pixels;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                child.setTranslationY(pixels);
            }
        }
        spinner.setVisibility(pixels > 0 ? View.VISIBLE : View.GONE);
        spinner.setTranslationY((pixels - spinnerSize) / 2);
    }

    /** True when some content view under the point can still scroll its content up. */
    private boolean contentCanScrollUp(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float childX = x - child.getLeft() - child.getTranslationX();
            float childY = y - child.getTop() - child.getTranslationY();
            if (child != spinner && canScrollUp(child, childX, childY)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + view.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + view.getScrollY() - child.getTop() - child.getTranslationY();
                if (canScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
