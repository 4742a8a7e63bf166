/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): the kinds of conversation the app uses, one to one
 * (peer is a user id) and group (peer is a group id).
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
