/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): where a message stands in sending.
 */
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail
}
