package com.galmeto.base.bean;

/**
 * A heart (bixin) sent to the user.
 */
public class BixinBean {
    private String uid = "";
    private String data = "";

    public String getUid() {
        return uid;
    }

    public String getData() {
        return data;
    }
}
