package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The live room's IM group: joins and quits the room's group and hands the room's messages to the room's
 * listener. A room command is a custom element {userAction, userId, nickName, headPic, actionParam}; it
 * reaches onMemberProfile(userAction, actionParam, sender, groupId); a text element holding JSON with a userAction
 * (a red packet's) reaches it with the whole JSON.
 */
public class TCChatRoomMgr implements TIMMessageListener {
    private static final TCChatRoomMgr instance = new TCChatRoomMgr();

    private SimpleChatRoomImpl listener = new SimpleChatRoomImpl();
    private String roomId = "";
    private String groupId = "";

    private TCChatRoomMgr() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static TCChatRoomMgr getInstance() {
        return instance;
    }

    /** The room's group conversation; sends through it reach the room. */
    public TIMConversation getConversation() {
        return TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChatRoomId() {
        return roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setChatRoomListener(SimpleChatRoomImpl listener, String roomId) {
        this.listener = listener != null ? listener : new SimpleChatRoomImpl();
        this.roomId = roomId;
    }

    /** Joins the room's group; the listener hears the result. */
    public void joinGroup(final String groupId) {
        this.groupId = groupId;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                listener.onJoinGroupError(code, desc, groupId);
            }

            @Override
            public void onSuccess() {
                listener.onJoinGroupSuccess(getConversation(), groupId);
            }
        });
    }

    public void quitGroup() {
        if (!groupId.isEmpty()) {
            TIMGroupManager.getInstance().quitGroup(groupId, null);
        }
        groupId = "";
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            if (conversation == null || conversation.getType() != TIMConversationType.Group
                    || !conversation.getPeer().equals(groupId) || msg.getElementCount() == 0) {
                continue;
            }
            TIMElem elem = msg.getElement(0);
            if (elem instanceof TIMCustomElem) {
                try {
                    JSONObject json = new JSONObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                    TIMUserProfile sender = new TIMUserProfile(json.optString("userId", msg.getSender()),
                            json.optString("nickName"), json.optString("headPic"));
                    listener.onMemberProfile(json.optInt("userAction"), json.optString("actionParam"), sender, groupId);
                } catch (org.json.JSONException e) {
                    LogUtil.e("room message is not a command: " + e.getMessage());
                }
            } else if (elem instanceof TIMTextElem && ((TIMTextElem) elem).getText().contains("\"userAction\"")) {
                // a room command sent as text (a red packet): the whole JSON is its parameter
                String text = ((TIMTextElem) elem).getText();
                try {
                    listener.onMemberProfile(new JSONObject(text).optInt("userAction"), text,
                            new TIMUserProfile(msg.getSender(), "", ""), groupId);
                } catch (org.json.JSONException e) {
                    listener.onNewMessage(0, msg);
                }
            } else if (elem instanceof TIMGroupSystemElem) {
                listener.onGroupEvent(new String(((TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8), roomId);
            } else {
                listener.onNewMessage(0, msg);
            }
        }
        return false;
    }
}
