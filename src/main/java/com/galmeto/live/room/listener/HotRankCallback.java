package com.galmeto.live.room.listener;

/**
 * A user tapped in the room's hot rank.
 */
public interface HotRankCallback {
    void onUserClick(String uid);
}
