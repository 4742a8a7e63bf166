package com.galmeto.base.bean;

/**
 * Whether the user has ever recharged.
 */
public class IsRechargeModel {
    private boolean recharge;

    public boolean isRecharge() {
        return recharge;
    }
}
