package com.galmeto.base.bean;

/**
 * A guild of the guild list: its cover, name, members, level, and the user's application to it (status: 0 none,
 * 1 applied, 2 member).
 */
public class GuildListModel {
    private String uid = "";
    private String cover = "";
    private String webpUrl = "";
    private String name = "";
    private String membernum = "";
    private String status = "0";
    private String level = "1";

    public String getUid() {
        return uid;
    }

    public String getCover() {
        return cover;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public String getName() {
        return name;
    }

    public String getMembernum() {
        return membernum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }
}
