package com.galmeto.im;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * Builds a message from element options and sends it to a peer (user or group) through the IM SDK.
 */
public class MessageBuilder {

    private final TIMConversationType type;
    private final String peer;
    private final TIMMessage message = new TIMMessage();

    public MessageBuilder(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public MessageBuilder addElem(ElemOption option) {
        message.addElement(option.build());
        return this;
    }

    public void send(TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().getConversation(type, peer).sendMessage(message, callBack);
    }
}
