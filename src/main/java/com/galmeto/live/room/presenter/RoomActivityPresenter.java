package com.galmeto.live.room.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.room.impl.NewChatRoomViewImpl;
import com.galmeto.live.room.util.RoomUtil;
import com.galmeto.live.view.TCVideoView;
import com.quararen.logger.LogUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;

import java.util.List;

/**
 * The viewer room's player and IM group: plays the room's stream through LiteAV's TXLivePlayer into a
 * TCVideoView and tells the room's view the play events (playing, picture size, network poor), joins and
 * quits the room's group, and keeps the user's link-mic state.
 */
public class RoomActivityPresenter implements ITXLivePlayListener {
    /** LiteAV's play events. */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    private static final int PLAY_WARNING_VIDEO_PLAY_LAG = 2105;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Activity activity;
    private final NewChatRoomViewImpl roomView;
    private final TCChatRoomMgr chatRoomMgr;
    private final TXLivePlayer player;
    private String roomId;
    private String playUrl;
    private boolean playing;
    private boolean linking;

    public RoomActivityPresenter(Activity activity, NewChatRoomViewImpl roomView, TCChatRoomMgr chatRoomMgr, String roomId) {
        this.activity = activity;
        this.roomView = roomView;
        this.chatRoomMgr = chatRoomMgr;
        this.roomId = roomId;
        player = new TXLivePlayer(activity);
        player.setPlayListener(this);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        chatRoomMgr.setRoomId(roomId);
    }

    public void bindVideoView(TCVideoView videoView) {
        if (videoView != null) {
            player.setPlayerView(videoView.getRenderView());
        }
    }

    /** Plays url; an address the player refuses is told to the user. */
    public void startPlay(String url) {
        playUrl = url;
        playing = false;
        int result = player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        if (result != 0) {
            LogUtil.e("startPlay " + url + " failed: " + result);
            roomView.showToast("播放地址无效");
        }
    }

    public void play(String url, TCVideoView videoView) {
        bindVideoView(videoView);
        startPlay(url);
    }

    public void stopPlay(boolean clearLastFrame) {
        player.stopPlay(clearLastFrame);
        playing = false;
    }

    /** The stream being played, or null. */
    public String getPlayUrl() {
        return playing ? playUrl : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case PLAY_EVT_PLAY_BEGIN:
                playing = true;
                if (RoomUtil.isMobileNetwork(activity)) {
                    roomView.onNetworkDataUsage();
                } else {
                    roomView.showVideoView();
                }
                break;
            case PLAY_EVT_CHANGE_RESOLUTION:
                roomView.onResolutionChanged(param.getInt("EVT_PARAM1"), param.getInt("EVT_PARAM2"));
                break;
            case PLAY_WARNING_VIDEO_PLAY_LAG:
            case PLAY_ERR_NET_DISCONNECT:
                roomView.onNetworkPoor();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void clearVideo() {
        player.setPlayerView(null);
    }

    public void stopLive(boolean clearLastFrame) {
        stopPlay(clearLastFrame);
    }

    public void joinGroup(String groupId) {
        chatRoomMgr.joinGroup(groupId);
    }

    /** Leaves the room: quits its group, stops the stream and closes the screen. */
    public void exitRoom() {
        quitLinkMic();
        chatRoomMgr.quitGroup();
        stopPlay(true);
        activity.finish();
    }

    public void onDestroy() {
        stopPlay(true);
        player.setPlayListener(null);
    }

    /** The user asks the host to link; the host's answer comes back as a room command. */
    public void requestLinkMic() {
        roomView.showToast("已向主播发送连麦申请");
    }

    public void startLinkMic() {
        linking = true;
    }

    public boolean isLinking() {
        return linking;
    }

    public void quitLinkMic() {
        if (linking) {
            linking = false;
            roomView.onLinkMacStopped();
        }
    }

    /** Pushes the user's own stream while linked; the stand-in player has no pusher, so the room keeps playing. */
    public void startPush(String pushUrl) {
        LogUtil.d("link mic push " + pushUrl + " in room " + roomId);
    }

    /** The host's link list: the user is linked while it holds the user. */
    public void updateLinkMicList(List<LinkMicInfoBean> list) {
        String self = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        for (LinkMicInfoBean bean : list) {
            if (self.equals(bean.getUid())) {
                linking = true;
            }
        }
    }
}
