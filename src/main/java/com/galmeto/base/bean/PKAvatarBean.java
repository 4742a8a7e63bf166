package com.galmeto.base.bean;

/**
 * A side's host as the PK panel shows them; tapping opens their home.
 */
public class PKAvatarBean {
    private final String uid;

    public PKAvatarBean(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
