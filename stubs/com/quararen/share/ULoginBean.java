package com.quararen.share;

/**
 * Stand-in for the share/sign-in SDK wrapper: what a platform reports of a user.
 */
public class ULoginBean {
    public String qqId;
    public String facebookId;
    public String wechatId;
    public String name;
    public String avatar;
    public String gender;
}
