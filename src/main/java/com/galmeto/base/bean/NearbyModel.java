package com.galmeto.base.bean;

/**
 * A room of the nearby list: a live room with its anchor's id and whether the anchor is live now.
 */
public class NearbyModel extends LiveModel {
    private String uid = "";
    private String online_live = "";

    public String getUid() {
        return uid;
    }

    public String getOnline_live() {
        return online_live;
    }
}
