package com.galmeto.danmaku.model;

import com.galmeto.base.bean.LiveModel;

/**
 * A transfer (or red packet) message broadcast to all rooms: who and what, and the room it leads to.
 */
public class AlltransferModel {
    private String nickname;
    private String contents;
    private LiveModel liveroom;

    public String getNickname() {
        return nickname;
    }

    public String getContents() {
        return contents;
    }

    public LiveModel getLiveroom() {
        return liveroom;
    }
}
