package com.galmeto.module.chat

import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt

/**
 * Tells its listeners whether any conversation has unread messages: at once when they register, and again
 * each time a private message arrives.
 */
class UnreadMsgHelper private constructor() {

    interface UnreadMsgListener {
        fun onUnreadChanged(unread: Boolean)
    }

    private val listeners = mutableListOf<UnreadMsgListener>()
    private val privateListener = object : MessageReceiver.C2CPrivateListener {
        override fun onReceiveMessage(message: IMMessage<*>?) = notifyListeners()
    }

    fun updateListener(listener: UnreadMsgListener, register: Boolean) {
        if (register) {
            if (listeners.isEmpty()) MessageReceiver.getInstance().addC2CPrivateListener(privateListener)
            if (!listeners.contains(listener)) listeners.add(listener)
            listener.onUnreadChanged(hasUnread())
        } else {
            listeners.remove(listener)
            if (listeners.isEmpty()) MessageReceiver.getInstance().removeC2CPrivateListener(privateListener)
        }
    }

    private fun hasUnread() = TIMManagerExt.getInstance().conversationList.any {
        TIMConversationExt(it).unreadMessageNum > 0
    }

    /** Tells the listeners again, after messages were read or deleted. */
    fun refresh() = notifyListeners()

    private fun notifyListeners() {
        val unread = hasUnread()
        listeners.toList().forEach { it.onUnreadChanged(unread) }
    }

    companion object {
        private val INSTANCE = UnreadMsgHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
