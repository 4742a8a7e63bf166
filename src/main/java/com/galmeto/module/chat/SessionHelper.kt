package com.galmeto.module.chat

import com.galmeto.im.MessageReceiver
import com.tencent.imsdk.TIMManager

/**
 * Starts the app's IM sessions: the message receiver listens to the IM SDK, so new messages reach the
 * private chat, PK and group listeners. The application calls `SessionHelper.a.a()` once at start.
 */
class SessionHelper private constructor() {

    companion object a {
        /**
         * Adds the receiver to the SDK's message listeners; calling it again changes nothing.
         */
        fun a() {
            TIMManager.getInstance().addMessageListener(MessageReceiver.getInstance())
        }
    }
}
