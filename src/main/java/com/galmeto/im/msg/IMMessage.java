package com.galmeto.im.msg;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * The app's view of one IM message: the TIMMessage and its first element, typed as T, which the
 * subclass reads in parseIMMessage. A message built with the no-arg constructor is a new outgoing one;
 * the subclass adds its element with setElem.
 */
public abstract class IMMessage<T extends TIMElem> {

    protected TIMMessage timMessage;
    protected T timElem;

    public IMMessage() {
        timMessage = new TIMMessage();
    }

    /**
     * Wraps a received or stored message; its first element must be a T (the parsers check the type
     * before they build the message).
     */
    @SuppressWarnings("unchecked")
    public IMMessage(TIMMessage message) {
        timMessage = message;
        timElem = (T) message.getElement(0);
        parseIMMessage(timElem);
    }

    /**
     * 将TIMMessage的元素内容解析到当前消息
     */
    protected abstract void parseIMMessage(T elem);

    /** Adds the element of a new outgoing message. */
    protected void setElem(T elem) {
        timElem = elem;
        timMessage.addElement(elem);
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public T getTimElem() {
        return timElem;
    }

    public TIMElemType getMsgType() {
        return timElem == null ? TIMElemType.Invalid : timElem.getType();
    }

    public String getSender() {
        return timMessage.getSender();
    }

    /**
     * Removes the message from its conversation's local store.
     *
     * @return false when it is in no conversation
     */
    public boolean remove() {
        return timMessage.remove();
    }

    /**
     * Keeps what the message needs locally beyond the conversation, which already holds every sent
     * and received message; plain messages need nothing more.
     */
    public void save() {
    }
}
