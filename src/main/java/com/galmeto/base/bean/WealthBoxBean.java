package com.galmeto.base.bean;

/**
 * The user's coin safe: coins saved and whether a password locks it.
 */
public class WealthBoxBean {
    private String save_coin = "";
    private boolean is_lock;

    public String getSave_coin() {
        return save_coin;
    }

    public boolean isIs_lock() {
        return is_lock;
    }
}
