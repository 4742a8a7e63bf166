/*
 * A self-reposting Runnable turns the page, and it runs only while the pager is attached and
 * startCarousel has been called. Detaching stops the timer, and attaching again restarts it.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to its next page every interval seconds while it is attached; with loop on, the last
 * page is followed by the first.
 */
public class CarouselViewPager extends ViewPager {
    private int intervalSeconds = 3;
    private boolean loop;
    private boolean started;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages nothing turns, but the timer keeps running. With three
            // pages and loop on, page 2 goes to (2+1)%3 = 0.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1 && (loop || getCurrentItem() < count - 1)) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // The interval is read on each repost, so setInterval takes effect from the next turn.
            postDelayed(this, intervalSeconds * 1000L);
        }
    };

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int seconds) {
        intervalSeconds = seconds;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void startCarousel() {
        started = true;
        // Removing the pending turn first means repeated calls never run two timers at once.
        removeCallbacks(turnPage);
        postDelayed(turnPage, intervalSeconds * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startCarousel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
