/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): a custom element, an opaque byte payload (the app
 * puts UTF-8 JSON in it).
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
