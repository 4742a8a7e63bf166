package com.galmeto.danmaku.model;

/**
 * A prize of the daily draw: who won how many coins.
 */
public class DrawBean {
    private String username;
    private String coin;

    public String getUsername() {
        return username;
    }

    public String getCoin() {
        return coin;
    }
}
