/*
 * Customizes RecyclerView page snapping so that a first or last item already flush against its
 * edge is left in place instead of being centered. It also swaps in a snap scroller timed at 30 ms
 * per inch. attachToRecyclerView keeps the RecyclerView reference that distanceToCenter and the
 * scroller both use. calculateDistanceToFinalSnap asks distanceToCenter for each scrollable axis
 * through lazily cached OrientationHelpers, and the scroller's onTargetFound reuses that same
 * calculation.
 */
package com.galmeto.base.videolsit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

// PagerSnapHelper that does not snap past the first or last item and snaps with a slower scroller
public class FixPagerSnapHelper extends PagerSnapHelper{

    /**
     * Each helper is built on first use and reused for every later snap.
     */
    @Nullable
    private OrientationHelper mVerticalHelper;
    @Nullable
    private OrientationHelper mHorizontalHelper;

    /**
     * Set in attachToRecyclerView and null after attaching to null, which onTargetFound checks
     * before doing anything.
     */
    private RecyclerView mRecyclerView;

    /**
     * Returns the signed number of pixels to scroll along one axis so that the target's center
     * meets the container's center. A negative value scrolls toward the start.
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                 @NonNull View targetView, OrientationHelper helper) {

        // A first item whose decorated start is 0, or a last adapter item whose decorated end
        // equals the end after padding, cannot move any further. For these, scrolling is stopped
        // and 0 is returned rather than trying to center the item.
        if ((helper.getDecoratedStart(targetView) == 0 && mRecyclerView.getChildAdapterPosition(targetView) == 0)
        || (helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding()
        && mRecyclerView.getChildAdapterPosition(targetView) == mRecyclerView.getAdapter().getItemCount() - 1)) {
            mRecyclerView.stopScroll();
            return 0;
        }

        // Example: a child starting at 100 that is 600 px tall has its center at 400. With clip to
        // padding, a start padding of 0 and 1000 px of space, the container center is 500, so the
        // result is -100.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding()
                    + helper.getTotalSpace() / 2;
        } else {
            // Without clip to padding, the center is half of the full end, and padding is ignored.
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }


    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        // The reference must be stored before super, because SnapHelper's attach snaps the visible
        // view at once, which reaches distanceToCenter through calculateDistanceToFinalSnap.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // An axis that the layout manager cannot scroll gets 0, so a vertical list only ever
        // yields a dy.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Returning null leaves SnapHelper without a scroller, so flings on such layout managers
        // are not turned into snaps.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is 30 ms per inch. At 480 dpi it comes to 0.0625 ms per pixel, so 1000 px
                // takes 63 ms as a linear scroll and about 188 ms with the deceleration timing
                // used below.
                return 30f / (float) displayMetrics.densityDpi;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                if (FixPagerSnapHelper.this.mRecyclerView == null) {
                    // The associated RecyclerView has been removed so there is no action to take.
                    return;
                }
                int[] snapDistances = FixPagerSnapHelper.this.calculateDistanceToFinalSnap(mRecyclerView.getLayoutManager(),
                        targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // The duration is based on the longer axis. When both distances are 0, as for an
                // edge item, the time is 0 and the action is left unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }
        };
    }
}
