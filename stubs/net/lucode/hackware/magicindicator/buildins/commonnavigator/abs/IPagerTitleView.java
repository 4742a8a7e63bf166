/*
 * Stand-in for IPagerTitleView of MagicIndicator 1.x, which no registry here serves: a tab title view
 * that a CommonNavigator tells how selected its page is while the pager moves.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** 1 when this title's page fills the pager, 0 when none of it shows, between while it slides. */
    void onSelectionFraction(float fraction);
}
