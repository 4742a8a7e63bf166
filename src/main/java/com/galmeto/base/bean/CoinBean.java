package com.galmeto.base.bean;

/**
 * The user's coin balance (the server's field name).
 */
public class CoinBean {
    private String coin_ramin = "0";

    public String getCoin_ramin() {
        return coin_ramin;
    }
}
