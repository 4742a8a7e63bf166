/*
 * Watches a RecyclerView's touches without consuming them, feeding each one to a GestureDetector
 * built on the first event. On a single tap it finds the row under the finger, turns its adapter
 * position into a data position, and calls onItemChildClick for the innermost clickable view under
 * the tap, or onItemClick when there is none. On a long press it calls onItemLongPress, which by
 * default passes on to onItemLongClick. Subclasses override only the callbacks they need.
 */
package com.quararen.widget.util;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Touches on a RecyclerView of a BaseQuickAdapter turned into item events with the data position: a tap on a
 * clickable child view of a row is onItemChildClick, a tap elsewhere on the row onItemClick, a long press
 * onItemLongPress (with the event). Header rows give no events.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector and the RecyclerView are fixed on the first call, so later calls from
        // another RecyclerView still resolve rows in the first one.
        if (gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    int position = dataPosition(row);
                    if (position >= 0) {
                        // Tap coordinates are in the RecyclerView's space, and subtracting the
                        // row's left and top makes them row-relative for the search.
                        View child = clickableChildUnder(row, event.getX() - row.getLeft(), event.getY() - row.getTop());
                        if (child != null) {
                            onItemChildClick(adapter(), child, position);
                        } else {
                            onItemClick(adapter(), row, position);
                        }
                    }
                    // Returning false leaves the tap to the normal touch handling, so the rows'
                    // own listeners still run.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    int position = dataPosition(row);
                    if (position >= 0) {
                        onItemLongPress(adapter(), row, event, position);
                    }
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Never intercepting lets the RecyclerView keep scrolling and the children keep getting
        // their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    public void onItemLongPress(BaseQuickAdapter<?, ?> adapter, View view, MotionEvent event, int position) {
        // Subclasses can override either method, the one with the event or the plain long click.
        onItemLongClick(adapter, view, position);
    }

    private BaseQuickAdapter<?, ?> adapter() {
        // Cast without a check, because it is only reached after dataPosition has confirmed a
        // BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
    }

    /** The row's position in the adapter's data (header rows come first), or -1. */
    private int dataPosition(View row) {
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return -1;
        }
        int headers = adapter().getHeaderLayoutCount();
        // With one header, the row at adapter position 3 is data position 2, and the header at 0
        // becomes -1, so it gives no event.
        int position = recyclerView.getChildAdapterPosition(row) - headers;
        // Rows after the data, such as footers, give -1 as well.
        return position < adapter().getData().size() ? position : -1;
    }

    /** The innermost clickable view under (x, y) inside row, in row's coordinates; null for the row itself. */
    private static View clickableChildUnder(View row, float x, float y) {
        if (!(row instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) row;
        // Children are tried from last to first, so the one drawn on top wins where views overlap.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                // A deeper clickable view is preferred over its clickable parent.
                View inner = clickableChildUnder(child, x - child.getLeft(), y - child.getTop());
                if (inner != null) {
                    return inner;
                }
                // A visible child that is not clickable, with no clickable view under the point,
                // is passed over and the search goes on with its earlier siblings.
                if (child.isClickable()) {
                    return child;
                }
            }
        }
        return null;
    }
}
