package com.galmeto.base.bean;

/**
 * The user's wallet: the coins left.
 */
public class MyWalletModel {
    private String coin_remain;

    public String getCoin_remain() {
        return coin_remain;
    }
}
