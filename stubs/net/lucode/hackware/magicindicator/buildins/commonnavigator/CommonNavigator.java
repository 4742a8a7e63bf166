/*
 * Stand-in for CommonNavigator of MagicIndicator 1.x, which no registry here serves. Builds a row of
 * the adapter's title views with its indicator over them and keeps both on the pager's page: in
 * adjust mode the titles share the width, otherwise the row scrolls so the current title stays at
 * scrollPivotX of the width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private float scrollPivotX = 0.5f;
    private boolean adjustMode;

    private HorizontalScrollView scrollView;
    private LinearLayout titleRow;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<Rect> titlePositions = new ArrayList<>();

    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int position;
    private float positionOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** Builds the titles and indicator from this adapter. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    /** Where the current title is kept while the row scrolls, as a part of the width (0.5 is the middle). */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /** True: the titles share the whole width and do not scroll. */
    public void setAdjustMode(boolean adjustMode) {
        if (this.adjustMode != adjustMode) {
            this.adjustMode = adjustMode;
            build();
        }
    }

    /** Called by MagicIndicator for its pager. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        showPosition();
    }

    /** Called by MagicIndicator for its pager; a settling scroll reaches the page through onPageScrolled. */
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            this.positionOffset = 0;
            showPosition();
        }
    }

    /** Called by MagicIndicator for its pager. */
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void build() {
        removeAllViews();
        titles.clear();
        titlePositions.clear();
        indicator = null;
        scrollView = null;
        titleRow = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, match, 1f)
                    : new LinearLayout.LayoutParams(wrap, match);
            titleRow.addView((View) title, params);
            titles.add(title);
        }
        FrameLayout row = new FrameLayout(context);
        row.addView(titleRow, new LayoutParams(adjustMode ? match : wrap, match));
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            row.addView((View) indicator, new LayoutParams(match, match));
        }
        if (adjustMode) {
            addView(row, new LayoutParams(match, match));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(row, new LayoutParams(wrap, match));
            addView(scrollView, new LayoutParams(match, match));
        }
        showPosition();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleRow == null) {
            return;
        }
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            View title = titleRow.getChildAt(i);
            positions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (!positions.equals(titlePositions)) {
            titlePositions.clear();
            titlePositions.addAll(positions);
            if (indicator != null) {
                indicator.onTitlePositions(new ArrayList<>(positions));
            }
            showPosition();
        }
    }

    /** Colours the titles, moves the indicator and scrolls the row to position plus positionOffset. */
    private void showPosition() {
        for (int i = 0; i < titles.size(); i++) {
            float fraction = 0f;
            if (i == position) {
                fraction = 1f - positionOffset;
            } else if (i == position + 1) {
                fraction = positionOffset;
            }
            titles.get(i).onSelectionFraction(fraction);
        }
        if (titlePositions.isEmpty() || position < 0 || position >= titlePositions.size()) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        if (scrollView != null) {
            Rect current = titlePositions.get(position);
            Rect next = titlePositions.get(Math.min(position + 1, titlePositions.size() - 1));
            float centerX = current.exactCenterX()
                    + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
            scrollView.scrollTo(Math.round(centerX - getWidth() * scrollPivotX), 0);
        }
    }
}
