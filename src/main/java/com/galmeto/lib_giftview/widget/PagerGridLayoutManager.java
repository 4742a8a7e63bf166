/*
 * Keeps one horizontal offset, offsetX, in pixels, and lays every item out again from it on each
 * layout and scroll, attaching only cells that overlap the view. PagerGridSnapHelper calls
 * distanceToPage to finish a scroll on a page edge, and selectPage reports a changed page after
 * layout or when scrolling stops.
 */
package com.galmeto.lib_giftview.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays a list out in pages of rows x columns side by side and scrolls them horizontally, telling the listener
 * when another page settles.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    private final int rows;
    private final int columns;
    private int offsetX;
    private int page = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageCount() {
        // Ceiling division: 13 items in 2 rows x 4 columns give (13 + 7) / 8 = 2 pages; no items
        // give 0.
        return (getItemCount() + rows * columns - 1) / (rows * columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the kept offset into 0..(pages - 1) * pageWidth, so a shorter list or narrower
        // view cannot leave it past the last page.
        offsetX = Math.max(0, Math.min(offsetX, Math.max(0, (pageCount() - 1) * pageWidth())));
        fill(recycler);
        selectPage();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth() / columns;
        int height = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int pageOfItem = i / (rows * columns);
            int cell = i % (rows * columns);
            // Pages sit one content width apart: with 400px content width and 4 columns, item 9 is
            // page 1, cell 1, at left = padding + 400 + 100 - offsetX.
            int left = getPaddingLeft() + pageOfItem * pageWidth() + (cell % columns) * width - offsetX;
            if (left + width <= 0 || left >= getWidth()) {
                continue;
            }
            int top = getPaddingTop() + (cell / columns) * height;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + width, top + height);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (pageCount() - 1) * pageWidth());
        // Consumes only what keeps offsetX within 0..max, so RecyclerView sees the edge: offsetX
        // 700, max 800, dx 300 consumes 100.
        int consumed = Math.max(-offsetX, Math.min(dx, max - offsetX));
        offsetX += consumed;
        fill(recycler);
        return consumed;
    }

    /** How far the list must move for the page nearest to the current offset to fill the view. */
    int distanceToPage(int velocityX) {
        int width = Math.max(1, pageWidth());
        // Rounds to the nearest page, then steps one page on in the fling's direction if rounding
        // went back: offset 450 with 400px pages rounds to 1; a positive velocity makes it 2,
        // giving 350, clamped to existing pages.
        int target = Math.round(offsetX / (float) width);
        if (velocityX > 0 && target * width < offsetX) {
            target++;
        } else if (velocityX < 0 && target * width > offsetX) {
            target--;
        }
        target = Math.max(0, Math.min(target, pageCount() - 1));
        return target * width - offsetX;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectPage();
        }
    }

    private void selectPage() {
        // Page starts at -1, so the first layout with items reports page 0; later only a change is
        // reported.
        int current = pageWidth() <= 0 ? 0 : Math.round(offsetX / (float) pageWidth());
        if (current != page && getItemCount() > 0) {
            page = current;
            if (pageListener != null) {
                pageListener.onPageSelected(current);
            }
        }
    }

    public interface PageListener {
        void onPageSelected(int pageIndex);

        void onPageScrolled(int pageIndex);
    }
}
