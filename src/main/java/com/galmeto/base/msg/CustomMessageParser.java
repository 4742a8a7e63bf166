package com.galmeto.base.msg;

import com.galmeto.im.MessageParser;
import com.galmeto.im.msg.BaseCustomMessage;
import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

/**
 * Reads custom messages, whose payload is the app's JSON command, into BaseCustomMessage.
 */
public class CustomMessageParser implements MessageParser {

    @Override
    public IMMessage<?> parse(TIMMessage message) {
        if (message.getElement(0) instanceof TIMCustomElem) {
            return new BaseCustomMessage(message);
        }
        return null;
    }
}
