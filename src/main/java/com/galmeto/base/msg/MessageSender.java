package com.galmeto.base.msg;

import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.im.ElemOption;
import com.quararen.json.JsonUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * Sends the room's commands to its IM group: a custom element {userAction, userId, nickName, headPic,
 * actionParam}, where actionParam is a chat line (ChatLineModel JSON, its msg the sender's MsgModel) or, for
 * sendCustomMessage, the given JSON. Remembers whether a follow (266) went out through it.
 */
public class MessageSender {
    private static final int ACTION_FOLLOW = 266;
    private boolean followed;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void sendCustomMessage(TIMConversation conversation, int action, String json, TIMValueCallBack<TIMMessage> callBack) {
        UserInfo self = com.galmeto.base.helper.UserInfoManager.INSTANCE.getUserInfo();
        send(conversation, action, self, json, callBack);
    }

    /** A chat line with text, toward peerUid (the host for follow and share lines). */
    public void sendMessage(TIMConversation conversation, int action, UserInfo userInfo, String text, String peerUid,
                            TIMValueCallBack<TIMMessage> callBack) {
        sendMessage(conversation, action, userInfo, text, peerUid, "", "", "", callBack);
    }

    /** A chat line with text and the flag of a special line (a red packet's, a whisper's). */
    public void sendMessage(TIMConversation conversation, int action, UserInfo userInfo, String text, String peerUid,
                            String flag, String taUid, String taNickName, TIMValueCallBack<TIMMessage> callBack) {
        ChatLineModel line = line(action, userInfo, text);
        line.msg = JsonUtil.toJson(new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), text,
                userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(),
                userInfo.getAdorable(), userInfo.getGuard_tag(), flag, taUid, taNickName, "", userInfo.isMember()));
        send(conversation, action, userInfo, JsonUtil.toJson(line), callBack);
        if (action == ACTION_FOLLOW) {
            followed = true;
        }
    }

    public void sendMessage(String groupId, int action, UserInfo userInfo, String text, String peerUid, String taUid,
                            String taNickName, String flag, TIMValueCallBack<TIMMessage> callBack) {
        sendMessage(group(groupId), action, userInfo, text, peerUid, flag, taUid, taNickName, callBack);
    }

    public void sendMessage(String groupId, int action, UserInfo userInfo, String text, TIMValueCallBack<TIMMessage> callBack) {
        sendMessage(group(groupId), action, userInfo, text, "", callBack);
    }

    /** The user's noble entrance: the line's msg is the VIP level. */
    public void sendMessage(String groupId, int action, String vipLevel, UserInfo userInfo, TIMValueCallBack<TIMMessage> callBack) {
        ChatLineModel line = line(action, userInfo, "");
        line.msg = vipLevel;
        send(group(groupId), action, userInfo, JsonUtil.toJson(line), callBack);
    }

    private static ChatLineModel line(int action, UserInfo userInfo, String text) {
        ChatLineModel line = new ChatLineModel().setUser(userInfo);
        line.userAction = action;
        line.normal_Msg = text;
        return line;
    }

    private static TIMConversation group(String groupId) {
        return TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
    }

    private static void send(TIMConversation conversation, int action, UserInfo sender, String param,
                             TIMValueCallBack<TIMMessage> callBack) {
        TIMMessage message = new TIMMessage();
        message.addElement(new ElemOption(TIMElemType.Custom).put("userAction", action)
                .put("userId", sender == null ? "" : sender.getUid())
                .put("nickName", sender == null ? "" : sender.getNickname())
                .put("headPic", sender == null ? "" : sender.getAvatar())
                .put("actionParam", param).build());
        conversation.sendMessage(message, callBack);
    }
}
