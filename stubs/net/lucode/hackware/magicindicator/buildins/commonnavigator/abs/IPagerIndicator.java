/*
 * Stand-in for IPagerIndicator of MagicIndicator 1.x, which no registry here serves: a view drawn
 * over a CommonNavigator's titles that follows the pager from title to title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /** Where each title sits, in tab order, in the indicator's own coordinates. */
    void onTitlePositions(List<Rect> positions);

    /** The pager shows page position and positionOffset (0 to 1) of the way to the next page. */
    void onPageScrolled(int position, float positionOffset);
}
