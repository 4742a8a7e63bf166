/*
 * Holds the sign-in response: the numeric uid, the token and profile fields, the recharge and
 * adolescent-mode flags, and nested medal progress. Only uid, openAdolescent and the medal watch
 * time can be changed after parsing.
 */
package com.galmeto.base.bean;

/**
 * The signed-in user's session as the server issues it on sign-in.
 */
public class LoginModel {
    /**
     * An int here, unlike the string uid of the room and guild beans.
     */
    private int uid;
    private String token = "";
    private String nickname = "";
    private String avatar = "";
    private String shareAnchorUid = "";
    private boolean isrecharge;
    private boolean openAdolescent;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShareAnchorUid() {
        return shareAnchorUid;
    }

    public boolean isIsrecharge() {
        return isrecharge;
    }

    public boolean getOpenAdolescent() {
        return openAdolescent;
    }

    public void setOpenAdolescent(boolean openAdolescent) {
        this.openAdolescent = openAdolescent;
    }

    /** The user's medal progress: seconds watched in rooms, toward the "资深" (senior) medal. */
    public static class MedalsBean {
        private int watch;

        public int getWatch() {
            return watch;
        }

        public void setWatch(int watch) {
            this.watch = watch;
        }
    }

    /**
     * Starts as an empty MedalsBean with watch at 0, so getMedals() returns non-null before
     * anything sets it.
     */
    private MedalsBean medals = new MedalsBean();

    public MedalsBean getMedals() {
        return medals;
    }
}
