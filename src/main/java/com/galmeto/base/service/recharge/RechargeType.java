package com.galmeto.base.service.recharge;

/**
 * Where a recharge was started from; its type goes with the order to the server.
 */
public enum RechargeType {
    MainPageIcon("1"),
    Gift("2"),
    Game("3"),
    GiftCoinLack("4");

    private final String type;

    RechargeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
