/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): the kinds of message element the app and this
 * stand-in use.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid,
    Text,
    Image,
    Sound,
    Custom,
    GroupSystem
}
