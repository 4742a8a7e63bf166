/*
 * Stand-in for the Tencent IM SDK's TIMManagerExt (legacy TIM API): the conversation list of the user
 * logged in on TIMManager.getInstance(), as the in-process hub keeps it (conversations holding at least
 * one message; none while nobody is logged in).
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMHub;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    private TIMManagerExt() {
    }

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        return IMHub.conversations(IMHub.currentUser());
    }

    /** Drops the conversation and its kept messages; false when there was none. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return IMHub.deleteConversation(IMHub.currentUser(), type, peer);
    }
}
