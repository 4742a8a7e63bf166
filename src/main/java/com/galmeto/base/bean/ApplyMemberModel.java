package com.galmeto.base.bean;

/**
 * A user's application to join the guild, as the guild's leaders see it; unreadCount is how many
 * applications wait.
 */
public class ApplyMemberModel {
    private String uid;
    private String nickname;
    private String avatar;
    private long init_time;
    private int unreadCount;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getInit_time() {
        return init_time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
