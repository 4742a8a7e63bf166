package com.galmeto.live.room.impl;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.room.listener.NewChatRoomView;

import java.util.List;

/**
 * The room screen's view as the presenter and the room's view model drive it: each event does nothing
 * until the screen overrides it. A loaded room list goes to onLiveListLoaded.
 */
public class NewChatRoomViewImpl implements NewChatRoomView {

    protected NewChatRoomViewImpl() {
    }

    @Override
    public void onLiveRoomListLoaded(List<LiveModel> rooms, int requestCode, LiveModel item) {
        onLiveListLoaded(rooms, requestCode, item);
    }

    /** The stream shows its first frames. */
    public void showVideoView() {
    }

    public void loadOrderInfo() {
    }

    public void restartVideo() {
    }

    public void playPushUrl(String pushUrl) {
    }

    /** The stream plays over a metered network. */
    public void onNetworkDataUsage() {
    }

    public void onLinkMacAccepted() {
    }

    /** The stream stalls or drops. */
    public void onNetworkPoor() {
    }

    public void onLinkMacEnded() {
    }

    public void onHostRefused() {
    }

    public void refreshLinkStatus() {
    }

    public void onLinkMacTip(String msg) {
    }

    public void showToast(String s) {
    }

    public void onLiveListLoaded(List<LiveModel> data, int requestCode, LiveModel item) {
    }

    public void onLinkMacStopped() {
    }

    /** The stream's picture size: portrait or landscape (PK). */
    public void onResolutionChanged(int w, int h) {
    }
}
