/*
 * Holds the chat's messages in one list and maps each message class to a view type. Each new row
 * gets its own binder, kept in the row's tag, and onBindViewHolder hands the message and position
 * to that binder. The binders are given the adapter itself, so they can reach listener.
 */
package com.galmeto.module.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.ImageMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.galmeto.module.chat.vh.ImageMsgViewHolder
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.OtherMsgViewHolder
import com.galmeto.module.chat.vh.TextMsgViewHolder
import com.galmeto.module.chat.vh.VoiceMsgViewHolder

/**
 * The messages of a chat, oldest first; each row is bound by the MsgViewHolderBase of its kind of message.
 */
class ChatAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    interface ViewHolderEventListener {
        fun onResendMessage(resendMessage: IMMessage<*>)
        fun onMessageLongClick(clickView: View, viewHolder: MsgViewHolderBase<*>, item: IMMessage<*>): Boolean
    }

    /**
     * Lookups use indexOf and therefore the messages' equals.
     */
    private val messages = mutableListOf<IMMessage<*>>()
    var listener: ViewHolderEventListener? = null
        private set

    fun setViewHolderEventListener(listener: ViewHolderEventListener) {
        this.listener = listener
    }

    fun getMessageCount() = messages.size

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getMessages(): List<IMMessage<*>> = messages

    /**
     * The position must be within 0..size. Inserting a page of 20 at 0 shifts every existing row
     * down by 20.
     */
    fun addData(position: Int, list: List<IMMessage<*>>) {
        messages.addAll(position, list)
        notifyItemRangeInserted(position, list.size)
    }

    /** Appends the message, or rebinds it when it is shown already (its sending state changed). */
    fun addData(message: IMMessage<*>) {
        // Passing the same message again, as send does after the server answers, rebinds its row
        // instead of adding a duplicate.
        val index = messages.indexOf(message)
        if (index >= 0) {
            notifyItemChanged(index)
        } else {
            messages.add(message)
            notifyItemInserted(messages.size - 1)
        }
    }

    /** Rebinds the rows of these messages. */
    fun updateMessages(list: List<IMMessage<*>>, firstLoad: Boolean, notify: Boolean) {
        // Does nothing on a first load or when notify is false, and skips messages that are not in
        // the list.
        if (notify && !firstLoad) list.forEach { message -> messages.indexOf(message).takeIf { it >= 0 }?.let { notifyItemChanged(it) } }
    }

    fun removeMessage(message: IMMessage<*>, notify: Boolean) {
        val index = messages.indexOf(message)
        if (index >= 0) {
            messages.removeAt(index)
            // With notify false, the caller must refresh the adapter itself.
            if (notify) notifyItemRemoved(index)
        }
    }

    override fun getItemCount() = messages.size

    /**
     * These codes must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (messages[position]) {
        is TextMessage -> 0
        is ImageMessage -> 1
        is VoiceMessage -> 2
        else -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.chat_msg_item, parent, false)
        val binder = when (viewType) {
            0 -> TextMsgViewHolder(this)
            1 -> ImageMsgViewHolder(this)
            2 -> VoiceMsgViewHolder(this)
            else -> OtherMsgViewHolder(this)
        }
        // Each binder builds its content into the shared row layout.
        binder.inflateContent(row)
        // onBindViewHolder reads this tag back, so each row keeps the binder it was created with.
        row.tag = binder
        return BaseViewHolder(row)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView.tag as MsgViewHolderBase<*>).bindData(holder, messages[position], position)
    }
}
