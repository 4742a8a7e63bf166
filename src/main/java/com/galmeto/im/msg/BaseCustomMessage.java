package com.galmeto.im.msg;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * A custom message: its element's payload is UTF-8 JSON, kept as text for the handler that knows the
 * command inside (PK signalling, room events).
 */
public class BaseCustomMessage extends IMMessage<TIMCustomElem> {

    protected String dataJson;

    public BaseCustomMessage(TIMMessage message) {
        super(message);
    }

    @Override
    protected void parseIMMessage(TIMCustomElem elem) {
        dataJson = new String(elem.getData(), StandardCharsets.UTF_8);
    }

    public String getDataJson() {
        return dataJson;
    }
}
