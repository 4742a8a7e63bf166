/*
 * Turns a ViewPager vertical in two places. Touch coordinates are swapped between the axes, scaled
 * by the view's size, before the ViewPager sees them. Each page is moved so that its horizontal
 * paging offset becomes a vertical one. The press listener hears every down, up and cancel even
 * while paging is off.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages up and down: touches are read with x and y swapped, and each page is moved vertically
 * before the caller's page transformer runs. Paging can be switched off; the press listener hears when a finger
 * goes down (true) and up (false).
 */
public class CustomVerticalViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    private OnPressListener pressListener;

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Running the override here installs the vertical move even when the caller never sets a
        // transformer.
        setPageTransformer(false, null);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, (page, position) -> {
            // This cancels the ViewPager's horizontal offset and shifts the page by its height
            // instead. At position 1 the page sits one full height below, in the same column.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
            if (transformer != null) {
                transformer.transformPage(page, position);
            }
        });
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setOnPressListener(OnPressListener pressListener) {
        this.pressListener = pressListener;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Positions are scaled by proportion, not just exchanged. In a 1080x1920 view, (540, 480)
        // becomes (270, 960). Applying it twice gives back the original point.
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A zero size would divide by zero in swapXY, so nothing is intercepted until the view is
        // laid out.
        if (!scrollEnabled || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again restores the event, so children that receive it when not intercepted get
        // their true coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The press is reported before the scroll check, so the listener still hears it while
        // paging is off.
        if (pressListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                pressListener.onPress(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                pressListener.onPress(false);
            }
        }
        if (!scrollEnabled || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    public interface OnPressListener {
        void onPress(boolean pressed);
    }
}
