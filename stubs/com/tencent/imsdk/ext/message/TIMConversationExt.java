/*
 * Stand-in for the Tencent IM SDK's TIMConversationExt (legacy TIM API): read state, history and draft of
 * one conversation as the in-process hub keeps them. Callbacks run on the main looper.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMHub;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Marks the messages up to and including msg read; all of them when msg is null. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callBack) {
        IMHub.markRead(conversation, msg);
        IMHub.succeed(callBack);
    }

    public long getUnreadMessageNum() {
        return IMHub.unreadCount(conversation);
    }

    /** Up to count kept messages older than lastMsg (the newest when lastMsg is null), newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        IMHub.succeed(callBack, IMHub.history(conversation, count, lastMsg));
    }

    /** The newest kept message, or null when there is none. */
    public TIMMessage getLastMsg() {
        List<TIMMessage> last = IMHub.history(conversation, 1, null);
        return last.isEmpty() ? null : last.get(0);
    }

    /** Keeps the draft with the conversation (stamped now); null or an empty one clears it. */
    public void setDraft(TIMMessageDraft draft) {
        if (draft != null) {
            draft.setTimestamp(System.currentTimeMillis() / 1000);
        }
        IMHub.setDraft(conversation, draft == null || draft.getElems().isEmpty() ? null : draft);
    }

    public TIMMessageDraft getDraft() {
        return (TIMMessageDraft) IMHub.draft(conversation);
    }

    public boolean hasDraft() {
        return getDraft() != null;
    }
}
