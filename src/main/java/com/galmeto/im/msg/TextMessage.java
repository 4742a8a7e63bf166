/*
 * Fills text on both paths: the String constructor builds and attaches a new element, and the
 * TIMMessage constructor lets the base class call parseIMMessage on the received element.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * A plain text message, received or new to send.
 */
public class TextMessage extends IMMessage<TIMTextElem> {

    protected String text;

    public TextMessage(String text) {
        super();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        setElem(elem);
        this.text = elem.getText();
    }

    public TextMessage(TIMMessage message) {
        super(message);
    }

    @Override
    protected void parseIMMessage(TIMTextElem elem) {
        text = elem.getText();
    }

    public String getText() {
        return text;
    }
}
