package com.galmeto.base.bean;

/**
 * An avatar tapped on the PK panel.
 */
public class PKAvatarBean {
    private String uid = "";
    private String avatar = "";

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
