/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): the kinds of group system notice the app reads.
 * A custom-info notice carries data the server pushes into a group.
 */
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_CUSTOM_INFO
}
