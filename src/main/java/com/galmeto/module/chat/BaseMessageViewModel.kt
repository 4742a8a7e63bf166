package com.galmeto.module.chat

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.ImageMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft

/**
 * One conversation of the signed-in user (extras conv_type and conv_peer): its history a page at a time
 * (oldest page last), the messages sent and received while it is open, its draft and its read state.
 */
open class BaseMessageViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val conversationType = data?.getSerializable("conv_type") as? TIMConversationType ?: TIMConversationType.C2C
    val peer: String = data?.getString("conv_peer") ?: ""

    /** The draft to show in the input. */
    val inputLiveData = MutableLiveData<String>()

    /** A page of older messages, oldest first. */
    val historyLiveData = MutableLiveData<List<IMMessage<*>>>()

    /** A message sent from here or received, or one whose sending state changed. */
    val messageLiveData = MutableLiveData<IMMessage<*>>()

    private lateinit var conversation: TIMConversation
    private lateinit var conversationExt: TIMConversationExt
    private var oldest: TIMMessage? = null

    private val privateListener = object : MessageReceiver.C2CPrivateListener {
        override fun onReceiveMessage(message: IMMessage<*>?) = receive(message, message?.timMessage?.conversation?.peer)
    }
    private val groupListener = object : MessageReceiver.GroupMessageListener {
        override fun onGroupMessage(message: IMMessage<*>?, groupId: String?) = receive(message, groupId)
    }

    fun initConversation() {
        conversation = TIMManager.getInstance().getConversation(conversationType, peer)
        conversationExt = TIMConversationExt(conversation)
        conversationExt.draft?.let { draft ->
            inputLiveData.value = draft.elems.filterIsInstance<TIMTextElem>().joinToString("") { it.text }
        }
        loadHistory()
    }

    fun startListening() {
        MessageReceiver.getInstance().addC2CPrivateListener(privateListener)
        MessageReceiver.getInstance().addGroupMessageListener(groupListener)
    }

    /** The page of PAGE_SIZE messages before the oldest shown. */
    fun loadHistory() {
        conversationExt.getLocalMessage(PAGE_SIZE, oldest, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(messages: List<TIMMessage>) {
                oldest = messages.lastOrNull() ?: oldest
                historyLiveData.value = messages.reversed().mapNotNull { MessageReceiver.getInstance().parse(it) }
            }

            override fun onError(code: Int, desc: String?) {
                historyLiveData.value = emptyList()
            }
        })
    }

    fun sendText(text: String) {
        if (text.isNotBlank()) send(TextMessage(text))
    }

    fun sendImage(path: String?) {
        path?.let { send(ImageMessage(it)) }
    }

    fun sendVoice(path: String, duration: Long) = send(VoiceMessage(path, duration))

    fun resend(message: IMMessage<*>) = send(message)

    /** Shows the message at once, then again when the IM server has taken it or refused it. */
    private fun send(message: IMMessage<*>) {
        messageLiveData.value = message
        conversation.sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(sent: TIMMessage?) {
                messageLiveData.value = message
            }

            override fun onError(code: Int, desc: String?) {
                messageLiveData.value = message
            }
        })
    }

    private fun receive(message: IMMessage<*>?, from: String?) {
        if (message != null && from == peer && message.timMessage.conversation.type == conversationType) {
            messageLiveData.value = message
        }
    }

    fun markRead() {
        conversationExt.setReadMessage(null, null)
        UnreadMsgHelper.getInstance().refresh()
    }

    fun clearUnread() = markRead()

    /** Keeps the unsent text with the conversation; an empty one clears the draft. */
    fun saveDraft(text: String) {
        conversationExt.setDraft(TIMMessageDraft().apply {
            if (text.isNotEmpty()) addElem(TIMTextElem().apply { this.text = text })
        })
    }

    override fun onCleared() {
        MessageReceiver.getInstance().removeC2CPrivateListener(privateListener)
        MessageReceiver.getInstance().removeGroupMessageListener(groupListener)
        super.onCleared()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
