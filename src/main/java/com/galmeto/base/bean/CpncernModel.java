package com.galmeto.base.bean;

/**
 * A row of the follow or fans list: the other user, whether the user follows them (is_concern) and, in the fans
 * list, isFollow for the same.
 */
public class CpncernModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private boolean is_concern;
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

    public String getSign() {
        return sign;
    }

    public boolean getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(boolean is_concern) {
        this.is_concern = is_concern;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
