package com.galmeto.base.bean;

/**
 * A user found by the search or recommended on the search screen, and whether the signed-in user follows them.
 */
public class SearchModel {
    private String uid = "";
    private String nickname = "";
    private String avatar = "";
    private int level;
    private boolean isFollow;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
