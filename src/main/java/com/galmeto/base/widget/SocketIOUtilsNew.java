package com.galmeto.base.widget;

/**
 * The room's gift socket of pattern 2: the same socket as SocketIOUtils, whose gifts name no room (the
 * socket's joined room is used).
 */
public class SocketIOUtilsNew extends SocketIOUtils {
    private static final SocketIOUtilsNew instance = new SocketIOUtilsNew();

    public interface GiftListener {
        void OnGiftInfo(String json);
    }

    public static SocketIOUtilsNew getInstance() {
        return instance;
    }

    public void sendGift(String receiveId, String grabId, String num, int giftNumCount, GiftListener listener) {
        if (authed) {
            super.sendGift(receiveId, room, grabId, num, giftNumCount, listener::OnGiftInfo);
        }
    }
}
