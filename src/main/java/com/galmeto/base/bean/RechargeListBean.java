package com.galmeto.base.bean;

/**
 * A recharge offer: its id, the coins it gives and its price.
 */
public class RechargeListBean {
    private int cid;
    private String coins = "";
    private String rmb = "";

    public int getCid() {
        return cid;
    }

    public String getCoins() {
        return coins;
    }

    public String getRmb() {
        return rmb;
    }
}
