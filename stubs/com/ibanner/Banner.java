/*
 * Stand-in for Banner of the ibanner library, which no registry here serves. A swipeable row of pages,
 * one per data item, each made and filled by a Holder from the HolderCreator given with
 * setHolderCreator; a row of dots at the bottom shows which page is on screen, and
 * getIndicatorLayoutParams / setIndicatorLayoutParams read and change where that row sits.
 */
package com.ibanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Banner extends FrameLayout {

    /** Makes the holder of each page. */
    public interface HolderCreator<T> {
        Holder<T> createHolder();
    }

    /** Makes one page's view and fills it with that page's item. */
    public interface Holder<T> {
        View createView(Context context);

        void bind(Context context, int position, T item);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final int dotSize;
    private HolderCreator<?> holderCreator;
    private List<?> items = Collections.emptyList();

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = Math.round(6 * density);
        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(pager, new LayoutParams(match, match));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = Math.round(8 * density);
        addView(dots, dotsParams);
    }

    /** Where the row of dots sits; change it and pass it to setIndicatorLayoutParams. */
    public LayoutParams getIndicatorLayoutParams() {
        return (LayoutParams) dots.getLayoutParams();
    }

    /** Places the row of dots with these params. */
    public void setIndicatorLayoutParams(LayoutParams params) {
        dots.setLayoutParams(params);
    }

    /** Pages are made by this creator's holders from now on. */
    public void setHolderCreator(HolderCreator<?> holderCreator) {
        this.holderCreator = holderCreator;
        showItems();
    }

    /** Shows one page per item, from the first; the items go to the holders as they are. */
    public void setPages(List<?> items) {
        this.items = items == null ? Collections.emptyList() : new ArrayList<>(items);
        showItems();
    }

    private void showItems() {
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        dots.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xffffffff);
            dot.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            dots.addView(dot, params);
        }
        showDots();
    }

    /** The current page's dot is opaque, the others faint. */
    private void showDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setAlpha(i == pager.getCurrentItem() ? 1f : 0.4f);
        }
    }

    private final class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return holderCreator == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View page = holder.createView(container.getContext());
            holder.bind(container.getContext(), position, items.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made again whenever the items or the creator change.
            return POSITION_NONE;
        }
    }
}
