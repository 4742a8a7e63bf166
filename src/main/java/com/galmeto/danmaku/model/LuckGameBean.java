package com.galmeto.danmaku.model;

/**
 * A prize of a lucky pan (type 1 lucky, 2 silver, ...): who won what, how many.
 */
public class LuckGameBean {
    private int type;
    private int num;
    private String username;
    private String content;

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
