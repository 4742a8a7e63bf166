package com.galmeto.base.bean;

/**
 * The signed-in user's profile.
 */
public class UserInfo {
    private String uid = "";
    private String nickname = "";
    private String avatar = "";
    private String concern = "0";
    private boolean isManager;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    /** A manager of the platform: enters every room. */
    public boolean isManager() {
        return isManager;
    }
}
