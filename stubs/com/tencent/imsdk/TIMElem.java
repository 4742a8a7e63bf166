/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): one element of a message. The in-process hub
 * shares elements between the sender's and the receivers' copies of a message, so an element is
 * not changed once its message is sent.
 */
package com.tencent.imsdk;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
