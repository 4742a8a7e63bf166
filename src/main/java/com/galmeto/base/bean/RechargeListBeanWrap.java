package com.galmeto.base.bean;

/**
 * An entry of the recharge sheet: type 0 an amount of the server's list, 1 the VIP entry, 2 the "other" entry.
 */
public class RechargeListBeanWrap {
    private final int type;
    private final RechargeListBean rechargeListBean;

    public RechargeListBeanWrap(int type, RechargeListBean rechargeListBean) {
        this.type = type;
        this.rechargeListBean = rechargeListBean;
    }

    public int getType() {
        return type;
    }

    public RechargeListBean getRechargeListBean() {
        return rechargeListBean;
    }
}
