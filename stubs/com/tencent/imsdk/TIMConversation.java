/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): a conversation of the logged-in user with a peer
 * (a user for C2C, a group for Group). It keeps its messages in order in the in-process hub's store
 * for that user. sendMessage stores the message here and the hub delivers copies: to the peer for C2C,
 * to every member of the group but the sender for Group (the sender must be a member).
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    /** The user whose conversation this is; null when got while nobody was logged in. */
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    /** The ext.message draft kept with the conversation; guarded by IMHub.LOCK. */
    Object draft;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends through the hub. Fails with IMHub.ERR_NOT_LOGGED_IN when the owner is no longer logged in,
     * IMHub.ERR_NOT_GROUP_MEMBER when sending to a group the owner has not joined, and
     * IMHub.ERR_INVALID_MESSAGE for a message without elements or already sent.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        IMHub.send(this, msg, callBack);
    }

    void addLocal(TIMMessage msg) {
        synchronized (IMHub.LOCK) {
            messages.add(msg);
        }
    }

    boolean removeLocal(TIMMessage msg) {
        synchronized (IMHub.LOCK) {
            return messages.remove(msg);
        }
    }

    /** A copy of the kept messages, oldest first. */
    List<TIMMessage> localMessages() {
        synchronized (IMHub.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    boolean isEmpty() {
        synchronized (IMHub.LOCK) {
            return messages.isEmpty();
        }
    }

    void clearLocal() {
        synchronized (IMHub.LOCK) {
            messages.clear();
            draft = null;
        }
    }
}
