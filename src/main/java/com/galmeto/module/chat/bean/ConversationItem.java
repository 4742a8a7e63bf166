package com.galmeto.module.chat.bean;

import com.galmeto.module.chat.UnreadMsgHelper;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * One row of the conversation list: the IM conversation with its peer, the latest message (or the draft),
 * its time in seconds, the unread count, the peer's name and face once known, and whether it is pinned
 * (topType 1) or the room's anchor (topType 2).
 */
public class ConversationItem {
    public String peer = "";
    public int topType;
    public long time;
    public boolean hasDraft;
    public String draftStr = "";
    public CharSequence message = "";
    public long unreadMessageNum;
    public String userName;
    public String faceUrl;
    public TIMConversation timConversation;
    public TIMConversationExt timConversationExt;

    public TIMConversationType getConvType() {
        return timConversation == null ? null : timConversation.getType();
    }

    /** Marks every message of the conversation read. */
    public void setReadMessage() {
        timConversationExt.setReadMessage(null, null);
        unreadMessageNum = 0;
        UnreadMsgHelper.getInstance().refresh();
    }

    /** The same conversation: same kind and peer. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConversationItem)) {
            return false;
        }
        ConversationItem item = (ConversationItem) other;
        return peer.equals(item.peer) && getConvType() == item.getConvType();
    }

    @Override
    public int hashCode() {
        return peer.hashCode();
    }
}
