/*
 * Flows its children left to right and starts a new row when the next child would pass the right
 * edge. onMeasure and onLayout apply the same wrap test in the same order, so the rows that set
 * the height are the rows that get placed. Amount buttons join through addView(AmountButtonView),
 * which records them in buttons and adds their view as a child. A tap clears cons_root selection
 * on every other recorded button, then reports the button and its position to the ChangeCallback
 * if one is set.
 */
package com.galmeto.base.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the recharge sheet's entries out left to right in rows and tells which one was tapped; a tapped amount
 * stays selected, the others are cleared.
 */
public class PayFlowLayout extends ViewGroup {
    private final List<AmountButtonView> buttons = new ArrayList<>();
    private ChangeCallback changeListener;

    public PayFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeListener(ChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    public void addView(AmountButtonView button) {
        // The position is the count before adding, so buttons are numbered 0, 1, 2 in the order
        // added, and the tap lambda keeps that number.
        int position = buttons.size();
        buttons.add(button);
        button.setIndex(position);
        button.setOnClick(() -> {
            for (AmountButtonView other : buttons) {
                if (other != button) {
                    other.getView().findViewById(com.galmeto.base.R.id.cons_root).setSelected(false);
                }
            }
            if (changeListener != null) {
                changeListener.onItemSelected(button, position);
            }
        });
        addView(button.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 puts a child wider than the layout on a row of its own instead of wrapping
            // before it. For example, with width 300 and children 120 wide, x runs 0, 120, 240,
            // and 240 + 120 = 360 > 300 starts row two.
            if (x + child.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface ChangeCallback {
        void onItemSelected(AmountButtonView button, int position);
    }
}
