/*
 * Builds a popup menu anchored to a view for one conversation item and turns each menu choice into
 * a change on that item, followed by an optional caller callback. Pinning flips the item's topType
 * between 1 and 0, marking read calls setReadMessage, and deleting asks the IM SDK to remove the
 * conversation with its local messages. The callbacks are how the caller updates its list or
 * stored pins afterwards. Construct the menu, optionally call setOffset, then call show.
 */
package com.galmeto.module.chat.conv

import android.content.Context
import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View

import com.quararen.widget.PopMenuSupport
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.ext.message.TIMManagerExt

class ConversationPopMenu(
        private val mContext: Context,
        private val anchorView: View,
        private var convItem: ConversationItem,
        private var topFun: ((item: ConversationItem) -> Unit)? = null,
        private var markReadFun: ((item: ConversationItem) -> Unit)? = null,
        private var delFun: ((item: ConversationItem) -> Unit)? = null
) {
    var popMenu: PopMenuSupport = PopMenuSupport(mContext, anchorView)

    init {
        popMenu.inflate(R.menu.chat_menu_conversation)
        popMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.topMenu -> {
                        // toggles between pinned (1) and not pinned (0)
                        if (convItem.topType == 1) {
                            convItem.topType = 0
                        } else if (convItem.topType == 0) {
                            convItem.topType = 1
                        }
                        // A topType other than 0 or 1, such as the 2 the view model gives the
                        // anchor conversation, is left as it is, but topFun still fires.
                        topFun?.invoke(convItem)
                    }
                    R.id.markRedMenu -> {
                        convItem.setReadMessage()
                        markReadFun?.invoke(convItem)
                    }
                    R.id.deleteMenu -> {
                        // The SDK deletion is requested before delFun runs, so the callback only
                        // has to update the caller's own state.
                        TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(convItem.getConvType(), convItem.peer)
                        delFun?.invoke(convItem)
                    }
                }
                // Returning true reports every click as handled, including ids that match no
                // branch.
                return true
            }
        })
        if (convItem.topType == 1) {
            popMenu.setMenuItemTitle(R.id.topMenu, "")
        } else {
            popMenu.setMenuItemTitle(R.id.topMenu, "")
        }
    }

    fun show() {
        popMenu.show()
    }

    fun setOffset(offsetX: Int, offsetY: Int) {
        popMenu.setOffset(offsetX, offsetY)
    }


}
