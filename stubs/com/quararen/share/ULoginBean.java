package com.quararen.share;

/**
 * Stand-in for the share/sign-in SDK wrapper: what a platform reports of a user. a is the QQ id, b the Facebook
 * id, c the WeChat id; g, h and i are the name, the avatar and the gender.
 */
public class ULoginBean {
    public String a;
    public String b;
    public String c;
    public String g;
    public String h;
    public String i;
}
