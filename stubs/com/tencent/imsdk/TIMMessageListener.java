/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): registered with TIMManager.addMessageListener, it
 * gets the messages the in-process hub delivers to the client's logged-in user, on the main thread.
 * The hub calls every registered listener whatever each one returns.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
