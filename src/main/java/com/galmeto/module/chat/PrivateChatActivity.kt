package com.galmeto.module.chat

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.chatinput.bean.OperateAction

/**
 * The private chat with one user (extras conv_type C2C, conv_peer the user's id): text, voice, pictures
 * and gifts.
 */
@Route(path = "/message/private_chat")
class PrivateChatActivity : BaseChatActivity<BaseMessageViewModel>() {

    override fun getOperateActions() = mutableListOf(
        OperateAction(getString(R.string.chat_album), Intent("action_pic")),
        OperateAction(getString(R.string.chat_camera), Intent("action_camare")),
        OperateAction(getString(R.string.chat_gift), Intent("action_gift"))
    )

    override fun onOperateAction(item: OperateAction): Boolean {
        if (item.intent.action == "action_gift") {
            showGiftDialog(viewModel.peer)
            return true
        }
        return super.onOperateAction(item)
    }
}
