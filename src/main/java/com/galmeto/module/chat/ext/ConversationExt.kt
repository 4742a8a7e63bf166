package com.galmeto.module.chat.ext

import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.ext.message.TIMConversationExt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Told the list row a conversation makes. */
interface TIMEXTConvert {
    fun onConvert(conversationItem: ConversationItem?)
}

/** Makes the list row of this conversation: latest message, its time, unread count and draft. */
fun TIMConversation.convertConversation(convert: TIMEXTConvert) {
    val ext = TIMConversationExt(this)
    val item = ConversationItem()
    item.timConversation = this
    item.timConversationExt = ext
    item.peer = peer
    item.unreadMessageNum = ext.unreadMessageNum
    ext.lastMsg?.let {
        item.time = it.timestamp()
        item.message = summary(it.getElement(0))
    }
    ext.draft?.let { draft ->
        item.hasDraft = true
        item.draftStr = draft.elems.joinToString("") { summary(it) }
        item.time = maxOf(item.time, draft.timestamp)
    }
    convert.onConvert(item)
}

/** What the list shows of a message element. */
fun summary(elem: TIMElem?): String = when (elem?.type) {
    TIMElemType.Text -> (elem as TIMTextElem).text
    TIMElemType.Image -> "[图片]"
    TIMElemType.Sound -> "[语音]"
    TIMElemType.Custom -> "[消息]"
    else -> ""
}

/** A message time in milliseconds: the time of day for today, else the date. */
fun formatConvTime(millis: Long): String {
    val today = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = millis }
    val sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
        today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    return SimpleDateFormat(if (sameDay) "HH:mm" else "MM-dd", Locale.getDefault()).format(Date(millis))
}
