package com.galmeto.module.chat

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.chatinput.bean.OperateAction

/**
 * The chat of a group (extras conv_type Group, conv_peer the group's id), the guild's group chat: text,
 * voice and pictures, @mentions of its members.
 */
@Route(path = "/message/group_chat")
class GroupChatActivity : BaseChatActivity<BaseMessageViewModel>() {

    override fun getOperateActions() = mutableListOf(
        OperateAction(getString(R.string.chat_album), Intent("action_pic")),
        OperateAction(getString(R.string.chat_camera), Intent("action_camare"))
    )
}
