package com.galmeto.im;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

/**
 * The room's IM events as TCChatRoomMgr reports them; each does nothing until a room overrides it.
 */
public class SimpleChatRoomImpl {
    public void onJoinGroupSuccess(TIMConversation conversation, String roomId) {
    }

    public void onGroupDissolved(String groupId, String extra) {
    }

    public void onJoinGroupError(int code, String desc, String groupId) {
    }

    /** A room command (userAction code, its JSON parameter) from the sender's profile in group id. */
    public void onMemberProfile(int code, String extInfo, TIMUserProfile profile, String id) {
    }

    /** A group system notice's payload for the room. */
    public void onGroupEvent(String data, String roomId) {
    }

    /** A room message that is not a command (plain text). */
    public void onNewMessage(int type, TIMMessage msg) {
    }
}
