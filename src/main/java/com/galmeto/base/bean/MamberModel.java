package com.galmeto.base.bean;

/**
 * A user in a live room as its lists give them: the members, the guards and the hot rank (with what they gave,
 * coin), the users linked to the host.
 */
public class MamberModel {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String coin;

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

    public String getCoin() {
        return coin;
    }
}
