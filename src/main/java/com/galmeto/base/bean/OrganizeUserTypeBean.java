package com.galmeto.base.bean;

/**
 * A user's guild: the guild, its chat group, and the user's place in it (UserType).
 */
public class OrganizeUserTypeBean {
    public String group_id = "";
    public String organize_id = "";
    public int uid;
    public int organize_user_type;
}
