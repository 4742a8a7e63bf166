package com.galmeto.live.room.listener;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PKStartBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.im.TCChatRoomMgr;

/**
 * What a room fragment asks of the room screen that hosts it.
 */
public interface BaseRoomInterface {
    TCChatRoomMgr getChatRoomMgr();

    /** The free danmu the user may still send, as the send dialog shows it. */
    String getDanmuConfig();

    void onGiftViewClosed();

    void onGiftViewShown();

    void onHotRankChanged(String rankText, int myIndex);

    void onPkClosed();

    void onPkStart(PKStartBean data);

    void onPkEnd(ServicePkEndBean data);

    void onRoomClosed();

    void stopLive();

    void exitRoom(boolean kicked);

    void switchRoom(LiveModel liveModel);
}
