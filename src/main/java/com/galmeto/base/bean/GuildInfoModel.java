package com.galmeto.base.bean;

/**
 * A guild's public data, as its edit page fills it in.
 */
public class GuildInfoModel {
    public String organize_id = "";
    public String name = "";
    public String cover = "";
    public String statement = "";
}
