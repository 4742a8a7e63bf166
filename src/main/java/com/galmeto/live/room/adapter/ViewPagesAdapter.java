/*
 * Supplies the view-based paging rules that its subclasses share, leaving them to build pages in
 * instantiateItem.
 */
package com.galmeto.live.room.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages that are plain views, made again whenever the data changes.
 */
abstract class ViewPagesAdapter extends android.support.v4.view.PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild each page.
        return POSITION_NONE;
    }
}
