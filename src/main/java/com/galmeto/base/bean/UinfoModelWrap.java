package com.galmeto.base.bean;

/**
 * A user's card as another user sees it (UinfoModel), with the uid it was asked for.
 */
public class UinfoModelWrap extends UinfoModel {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
