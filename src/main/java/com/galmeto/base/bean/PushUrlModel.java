package com.galmeto.base.bean;

/**
 * A stream address: where to play it, or where to push one.
 */
public class PushUrlModel {
    private String playUrl = "";
    private String pushUrl = "";

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
