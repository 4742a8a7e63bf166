package com.galmeto.live.room.listener;

import com.galmeto.base.bean.LiveModel;

import java.util.List;

/**
 * Where a loaded room list goes, with the request code and room it was asked for.
 */
public interface NewChatRoomView {
    void onLiveRoomListLoaded(List<LiveModel> rooms, int requestCode, LiveModel item);
}
