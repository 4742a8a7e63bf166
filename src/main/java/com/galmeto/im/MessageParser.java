package com.galmeto.im;

import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.TIMMessage;

/**
 * Turns a received TIMMessage into the app's message; registered with MessageReceiver.registerParser(parser).
 */
public interface MessageParser {

    /**
     * @return the app's message, or null when this parser does not read this kind of message
     */
    IMMessage<?> parse(TIMMessage message);
}
