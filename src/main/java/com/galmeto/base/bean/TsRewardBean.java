package com.galmeto.base.bean;

/**
 * A TS prize won in the room.
 */
public class TsRewardBean {
    private int uid;
    private String username = "";
    private String tsName = "";
    private String coin = "0";
    private String remain = "0";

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
