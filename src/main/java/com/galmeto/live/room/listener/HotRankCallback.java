package com.galmeto.live.room.listener;

/** A user tapped in the hot-rank popup. */
public interface HotRankCallback {
    void onUserClick(String uid);
}
