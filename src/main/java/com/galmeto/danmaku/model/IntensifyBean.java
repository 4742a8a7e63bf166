package com.galmeto.danmaku.model;

/**
 * A prize of the fortified furnace: who got what.
 */
public class IntensifyBean {
    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
