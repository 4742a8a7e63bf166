/*
 * Handles a fling through onFling with its horizontal velocity, and a drag that ends without one
 * through the idle callback with velocity 0; both smooth-scroll by distanceToPage. Returning true
 * claims the fling, so RecyclerView runs none of its own.
 */
package com.galmeto.lib_giftview.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a list laid out by PagerGridLayoutManager settle on whole pages after a drag or a fling.
 */
public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener settle = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When the snap scroll itself goes idle, the distance is 0 and nothing more moves.
                snap(0);
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(settle);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return snap(velocityX);
    }

    private boolean snap(int velocityX) {
        // Any other layout manager leaves flings to RecyclerView.
        if (!(recyclerView.getLayoutManager() instanceof PagerGridLayoutManager)) {
            return false;
        }
        int dx = ((PagerGridLayoutManager) recyclerView.getLayoutManager()).distanceToPage(velocityX);
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
        return true;
    }
}
