/*
 * Provides the shared row binding for chat messages plus four content binders. Each subclass names
 * a content layout, which inflateContent puts into the row's msgContent frame once, when the row
 * is made. bindData then sets alignment, the sender label, bubble color, long-press and resend
 * handling, and passes the frame's first child, with the message cast to the subclass type, to
 * bindContent. The cast is unchecked, so the adapter must pair each message kind with its matching
 * holder.
 */
package com.galmeto.module.chat.vh

import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.ImageMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R
import com.tencent.imsdk.TIMMessageStatus

/**
 * Binds one message row: own messages on the right, the peer's on the left with the sender for groups, a
 * resend button on a message that failed to send, a long press on the content for its menu. Subclasses lay
 * out and fill the content of their kind of message.
 */
abstract class MsgViewHolderBase<T : IMMessage<*>>(adapter: ChatAdapter) :
    RecyclerViewHolder<ChatAdapter, BaseViewHolder, IMMessage<*>>(adapter) {

    /**
     * A layout resource whose root becomes child 0 of msgContent, the view bindContent receives,
     * so it must be the view type the subclass casts to: TextView or ImageView.
     */
    protected abstract val contentLayout: Int

    protected abstract fun bindContent(content: View, message: T)

    /** Lays the content view into a new row. */
    fun inflateContent(row: View) {
        val container = row.findViewById<FrameLayout>(R.id.msgContent)
        // attachToRoot true adds the content into the frame. This must run before bindData, else
        // getChildAt(0) is null.
        LayoutInflater.from(row.context).inflate(contentLayout, container, true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindData(holder: BaseViewHolder, message: IMMessage<*>, position: Int) {
        val self = message.timMessage.isSelf
        (holder.itemView as LinearLayout).gravity = if (self) Gravity.END else Gravity.START
        holder.getView<TextView>(R.id.senderTv).apply {
            text = message.sender
            // The sender shows only on others' messages in group conversations; a null
            // conversation counts as not a group.
            visibility = if (self || message.timMessage.conversation?.type != com.tencent.imsdk.TIMConversationType.Group) View.GONE else View.VISIBLE
        }
        val content = holder.getView<FrameLayout>(R.id.msgContent)
        content.setBackgroundResource(if (self) R.color.chat_bubble_self else R.color.chat_bubble_peer)
        // Returns false when the adapter has no listener, so the long press is not consumed.
        content.setOnLongClickListener { adapter.listener?.onMessageLongClick(it, this, message) ?: false }
        holder.getView<TextView>(R.id.resendTv).apply {
            // The resend button appears only on own messages with status SendFail. Its click is
            // set on every bind because reused holders must capture the current message.
            visibility = if (self && message.timMessage.status() == TIMMessageStatus.SendFail) View.VISIBLE else View.GONE
            setOnClickListener { adapter.listener?.onResendMessage(message) }
        }
        bindContent(content.getChildAt(0), message as T)
    }
}

class TextMsgViewHolder(adapter: ChatAdapter) : MsgViewHolderBase<TextMessage>(adapter) {
    override val contentLayout = R.layout.chat_msg_text

    override fun bindContent(content: View, message: TextMessage) {
        val text = SpannableStringBuilder(message.text)
        // Emoji codes in the text are turned into spans in place before the text is shown.
        EmotionHelper.parseEmojiText(content.context, text)
        (content as TextView).text = text
    }
}

class ImageMsgViewHolder(adapter: ChatAdapter) : MsgViewHolderBase<ImageMessage>(adapter) {
    override val contentLayout = R.layout.chat_msg_image

    override fun bindContent(content: View, message: ImageMessage) {
        // prepareFile is called without a callback, and Glide loads whatever filePath holds at
        // bind time.
        message.prepareFile(null)
        Glide.with(content.context).load(message.filePath).into(content as ImageView)
    }
}

class VoiceMsgViewHolder(adapter: ChatAdapter) : MsgViewHolderBase<VoiceMessage>(adapter) {
    override val contentLayout = R.layout.chat_msg_text

    override fun bindContent(content: View, message: VoiceMessage) {
        // The label is a play sign, the duration and a seconds mark, e.g. a duration of 5 gives "▶
        // 5″"; while playing, a pause sign replaces the play sign.
        val label = "\u25B6 ${message.duration}\u2033"
        (content as TextView).text = label
        // The file is prepared only on tap, and onPlayStop restores the idle label.
        content.setOnClickListener {
            message.prepareFile(null)
            PlayEngine.play(message.filePath, object : PlayEngine.AnimInterface {
                override fun onPlayStart() {
                    content.text = "\u275A\u275A ${message.duration}\u2033"
                }

                override fun onPlayStop() {
                    content.text = label
                }
            })
        }
    }
}

/** A kind of message this chat does not show in full. */
class OtherMsgViewHolder(adapter: ChatAdapter) : MsgViewHolderBase<IMMessage<*>>(adapter) {
    /**
     * Reuses the text layout, so any message kind without its own binder shows a fixed
     * placeholder.
     */
    override val contentLayout = R.layout.chat_msg_text

    override fun bindContent(content: View, message: IMMessage<*>) {
        (content as TextView).text = "[消息]"
    }
}
