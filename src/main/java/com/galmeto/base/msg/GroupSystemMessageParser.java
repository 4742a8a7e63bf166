package com.galmeto.base.msg;

import com.galmeto.im.MessageParser;
import com.galmeto.im.msg.BaseGroupSystemMessage;
import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;

/**
 * Reads group system notices (such as what the server pushes into the broadcast group) into
 * BaseGroupSystemMessage.
 */
public class GroupSystemMessageParser implements MessageParser {

    @Override
    public IMMessage<?> parse(TIMMessage message) {
        if (message.getElement(0) instanceof TIMGroupSystemElem) {
            return new BaseGroupSystemMessage(message);
        }
        return null;
    }
}
