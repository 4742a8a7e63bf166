package com.galmeto.base.bean;

/**
 * A prize of a treasure draw (tsName): who (uid, username) won how many coins (coin), and the winner's coins after
 * it (remain).
 */
public class TsRewardBean {
    private int uid;
    private String username;
    private String tsName;
    private String coin = "";
    private String remain = "";

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getTsName() {
        return tsName;
    }

    public String getCoin() {
        return coin;
    }

    public String getRemain() {
        return remain;
    }
}
