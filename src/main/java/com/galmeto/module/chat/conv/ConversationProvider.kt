package com.galmeto.module.chat.conv

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bridge.IConversationProvider
import com.galmeto.base.bridge.ShowMessageInterface
import com.galmeto.module.chat.UnreadMsgHelper
import com.quararen.ut.MainThreadHelper

/**
 * The conversation list for other modules (the live room): the list fragment, and the unread state
 * UnreadMsgHelper reports, handed to the room's listener.
 */
@Route(path = "/message/conversation_fragment")
class ConversationProvider : IConversationProvider {
    private var messageListener: ShowMessageInterface? = null
    private val unreadListener = object : UnreadMsgHelper.UnreadMsgListener {
        override fun onUnreadChanged(unread: Boolean) {
            messageListener?.isShow(unread)
        }
    }

    override fun init(context: Context?) {}

    override fun requestConverListFragment(anchorUid: String): Fragment = ConversationListFragment.newInstance(anchorUid)

    /** The room sets itself while it lays out its views, so it hears the unread state after that, on the main thread. */
    override fun setMessageListener(listener: ShowMessageInterface?) {
        messageListener = listener
        MainThreadHelper.post { UnreadMsgHelper.getInstance().updateListener(unreadListener, listener != null) }
    }

    override fun refreshMessage() {
        if (messageListener != null) UnreadMsgHelper.getInstance().updateListener(unreadListener, true)
    }
}
