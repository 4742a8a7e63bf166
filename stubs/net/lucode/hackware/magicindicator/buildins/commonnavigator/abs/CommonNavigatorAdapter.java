/*
 * Stand-in for CommonNavigatorAdapter of MagicIndicator 1.x, which no registry here serves: tells a
 * CommonNavigator how many tabs there are, gives the title view of each and the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The tab's title; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn over the titles, a View, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
