package com.galmeto.lib_giftview.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Moves the line under the gift panel's five tabs with the pager and tells the panel which page is selected.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private static final int TABS = 5;
    private final onPageChangeListener listener;
    private ImageView indicator;
    private int tabWidth;

    public MyOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    /** The line is a tab wide and starts under the first tab. */
    public void setIndicator(ImageView indicator, Activity activity) {
        this.indicator = indicator;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        tabWidth = metrics.widthPixels / TABS;
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = tabWidth;
        indicator.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.setTranslationX(tabWidth * (position + positionOffset));
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.setTranslationX(tabWidth * position);
        }
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface onPageChangeListener {
        void onPageSelected(int position);
    }
}
