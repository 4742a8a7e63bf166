package com.galmeto.base.bridge

import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The messages module's service at "/message/conversation_fragment": the conversation list for a live room
 * (the room's anchor pinned on top), and whether unread private messages wait, told to the room.
 */
interface IConversationProvider : IProvider {
    fun requestConverListFragment(anchorUid: String): Fragment

    /** The room to tell (null: none) whether unread private messages wait; told at once and on each new one. */
    fun setMessageListener(listener: ShowMessageInterface?)

    /** Tells the room again whether unread private messages wait. */
    fun refreshMessage()
}
