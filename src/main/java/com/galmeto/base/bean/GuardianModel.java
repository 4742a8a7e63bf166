package com.galmeto.base.bean;

/**
 * A fan in a ranking: who, and what they gave (contribution).
 */
public class GuardianModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String contribution;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContribution() {
        return contribution;
    }
}
