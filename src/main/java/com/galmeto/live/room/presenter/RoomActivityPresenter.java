package com.galmeto.live.room.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.TCPKMessageMgr;
import com.galmeto.live.room.impl.NewChatRoomViewImpl;
import com.galmeto.live.room.util.RoomUtil;
import com.galmeto.live.view.TCVideoView;
import com.quararen.logger.LogUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The viewer room's player and IM group: plays the room's stream through LiteAV's TXLivePlayer into a
 * TCVideoView and tells the room's view the play events (playing, picture size, network poor), joins and
 * quits the room's group, and keeps the user's link-mic state: the request to the host and the host's answers
 * travel as one-to-one custom IM messages sent by TCPKMessageMgr ({userAction, userId, nickName, headPic,
 * param}) between the user and the room's host (the room id), and a linked user pushes through TXLivePusher.
 */
public class RoomActivityPresenter implements ITXLivePlayListener, TIMMessageListener {
    /** LiteAV's play events. */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    private static final int PLAY_WARNING_VIDEO_PLAY_LAG = 2105;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    /** Link-mic commands: the user's request, the host's accept, refusal (param reason) and kick, the user's exit. */
    private static final int LINK_REQUEST = 10001;
    private static final int LINK_ACCEPT = 10002;
    private static final int LINK_REJECT = 10003;
    private static final int LINK_EXIT = 10005;
    private static final int LINK_KICK = 10006;

    private final Activity activity;
    private final NewChatRoomViewImpl roomView;
    private final TCChatRoomMgr chatRoomMgr;
    private final TXLivePlayer player;
    private final TXLivePusher pusher;
    private String pushUrl;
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
        pusher = new TXLivePusher(activity);
        TIMManager.getInstance().addMessageListener(this);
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
        quitLinkMic();
        stopPlay(true);
        player.setPlayListener(null);
        TIMManager.getInstance().removeMessageListener(this);
    }

    /** The user asks the host to link; the host's answer comes back in onNewMessages. */
    public void requestLinkMic() {
        TCPKMessageMgr.getInstance().sendC2CMessage(roomId, LINK_REQUEST, "");
        roomView.showToast("已向主播发送连麦申请");
    }

    /** The host's link-mic answers: accepted, refused (with the host's reason as a tip), or the link ended. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (msg.getConversation() == null || msg.getConversation().getType() != TIMConversationType.C2C
                    || !msg.getConversation().getPeer().equals(roomId) || !(msg.getElement(0) instanceof TIMCustomElem)) {
                continue;
            }
            JSONObject command;
            try {
                command = new JSONObject(new String(((TIMCustomElem) msg.getElement(0)).getData(), StandardCharsets.UTF_8));
            } catch (org.json.JSONException e) {
                continue;
            }
            String reason = command.optString("param");
            switch (command.optInt("userAction")) {
                case LINK_ACCEPT:
                    roomView.onLinkMacAccepted();
                    break;
                case LINK_REJECT:
                    if (reason.isEmpty()) {
                        roomView.onHostRefused();
                    } else {
                        roomView.onLinkMacTip(reason);
                    }
                    break;
                case LINK_KICK:
                    quitLinkMic();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    public void startLinkMic() {
        linking = true;
    }

    public boolean isLinking() {
        return linking;
    }

    /** Ends the user's link: the push stops and the host is told. */
    public void quitLinkMic() {
        if (linking) {
            linking = false;
            pusher.stopPusher();
            pushUrl = null;
            TCPKMessageMgr.getInstance().sendC2CMessage(roomId, LINK_EXIT, "");
            roomView.onLinkMacStopped();
        }
    }

    /** Pushes the user's own stream while linked; an address the pusher refuses is told to the user. */
    public void startPush(String pushUrl) {
        if (pusher.startPusher(pushUrl) == 0) {
            this.pushUrl = pushUrl;
        } else {
            LogUtil.e("link mic push " + pushUrl + " in room " + roomId + " failed");
            roomView.showToast("连麦推流地址无效");
        }
    }

    /** The stream being pushed while linked, or null. */
    public String getPushUrl() {
        return pushUrl;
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
