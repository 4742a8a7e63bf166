/*
 * Adds the viewer's side to the base room contract: link-mic controls, entering, switching and
 * pausing rooms, toasts, and passing IM messages on. Because it extends
 * MessageReceiver.GroupMessageListener, any screen that implements it also hears group messages.
 */
package com.galmeto.live.room.listener;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.im.MessageReceiver;
import com.galmeto.im.msg.IMMessage;

/**
 * What the viewer's room fragment asks of the viewer's room screen.
 */
public interface ViewerActivityInterface extends BaseRoomInterface, MessageReceiver.GroupMessageListener {
    void startLinkMic();

    void manageLinkMic();

    void switchToFamilyRoom(LiveModel liveModel);

    void showCloseView();

    void hideCloseView();

    void stopVideo();

    boolean isSecretRoom();

    void quitLinkMic();

    void showLinkMicDialog();

    void refreshLinkMicList();

    void enterRoom(LiveModel liveModel);

    void enterRoomOrFetch(LiveModel liveModel);

    void pauseRoom(boolean close);

    void onToast(String msg, int toastType);

    void dispatchMessage(IMMessage message);

    /**
     * Unlike dispatchMessage, this carries the conversation id the message came from.
     */
    void dispatchGroupMessage(IMMessage message, String conversationId);

    void onHostAction();
}
