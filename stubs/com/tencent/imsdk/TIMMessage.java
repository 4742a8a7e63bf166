/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): a message, a list of elements. Built by the app and
 * sent through TIMConversation.sendMessage; the in-process hub stamps sender, time and id, keeps it in
 * the sender's conversation and gives each receiver its own copy (same elements and id) in the
 * receiver's conversation, where it starts unread.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();

    String sender = "";
    String msgId = "";
    long timestamp;
    boolean self;
    boolean read;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public TIMMessage() {
    }

    /**
     * @return 0 when added, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** The conversation holding this message; null until it is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch at which the hub accepted the message. */
    public long timestamp() {
        return timestamp;
    }

    /** Sending until the hub answers the send; received messages are SendSucc. */
    public TIMMessageStatus status() {
        return status;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Removes the message from its conversation's local store.
     *
     * @return false when it is in no conversation.
     */
    public boolean remove() {
        return conversation != null && conversation.removeLocal(this);
    }

    /** The receiver's copy: same elements, sender, time and id; unread, in the given conversation. */
    TIMMessage copyFor(TIMConversation target) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.msgId = msgId;
        copy.timestamp = timestamp;
        copy.self = false;
        copy.read = false;
        copy.status = TIMMessageStatus.SendSucc;
        copy.conversation = target;
        return copy;
    }
}
