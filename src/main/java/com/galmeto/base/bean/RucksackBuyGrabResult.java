/*
 * Plain data holder for the result described below, with one int and five string fields and a
 * getter and setter for each; nothing is computed.
 */
package com.galmeto.base.bean;

/**
 * 描述:
 * 包裹购买抓娃娃返回的结果
 */

public class RucksackBuyGrabResult {
    /**
     * The only int field; it reads 0 until set, while the string fields read null.
     */
    private int mutil;
    private String chargeAssign;
    private String medals;
    private String showMsg;
    private String dailyShell;
    /**
     * Kept as a String, so any arithmetic on it needs a parse by the caller.
     */
    private String remainCoins;

    public String getChargeAssign() {
        return chargeAssign;
    }

    public String getDailyShell() {
        return dailyShell;
    }

    public String getMedals() {
        return medals;
    }

    public int getMutil() {
        return mutil;
    }

    public String getRemainCoins() {
        return remainCoins;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setChargeAssign(String chargeAssign) {
        this.chargeAssign = chargeAssign;
    }

    public void setDailyShell(String dailyShell) {
        this.dailyShell = dailyShell;
    }

    public void setMedals(String medals) {
        this.medals = medals;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public void setRemainCoins(String remainCoins) {
        this.remainCoins = remainCoins;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
