package com.galmeto.base.bean;

/**
 * Per-user switches of the home page.
 */
public class ConfigBean {
    private boolean isShowDailyDraw;

    public boolean isIsShowDailyDraw() {
        return isShowDailyDraw;
    }
}
