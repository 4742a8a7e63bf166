/*
 * Fills three fixed header rows from data the caller pushes in: the official-message row, the
 * guild-application row and the guild-group row. Each show method writes content, time and unread
 * badge through the shared bind helper, then sets the row's tap action. The official row's tap
 * sends a read mark whose subscription is kept in a CompositeDisposable, so the owner should call
 * release when the header goes away. The row names are set once in init and are never rebound.
 */
package com.galmeto.module.chat.conv

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.service.official.OfficialReposity
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.formatConvTime
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.tencent.imsdk.TIMConversationType
import io.reactivex.disposables.CompositeDisposable

/**
 * The rows above the conversations: the latest official message with the unread count (a tap marks them
 * read), the latest application to the user's guild, and the guild's group chat (a tap opens it).
 */
class ConversationHeadViewHolder(headView: View) {
    private val officialRow: View = headView.findViewById(R.id.officialRow)
    private val applyRow: View = headView.findViewById(R.id.applyRow)
    private val guildRow: View = headView.findViewById(R.id.guildRow)
    private val disposables = CompositeDisposable()

    init {
        name(officialRow, R.string.chat_official)
        name(applyRow, R.string.chat_guild_apply)
        name(guildRow, R.string.chat_guild_group)
    }

    fun showOfficialMsg(msg: OfficialMsgBean?) {
        // A null msg still binds: an empty title, no time and no badge, and its tap then does
        // nothing.
        bind(officialRow, msg?.title ?: "", msg?.init_time ?: 0, msg?.unreadCount?.toLong() ?: 0)
        officialRow.setOnClickListener {
            // A missing or non-integer id leaves the tap without effect. On success the count is
            // zeroed locally and the row is rebound, which hides the badge and sets a fresh
            // listener. Errors are swallowed.
            val id = msg?.id?.toIntOrNull() ?: return@setOnClickListener
            disposables.add(ReposityManager.getInstance().obtainReposity(OfficialReposity::class.java)
                .markOfficialMessageRead(id, 1)
                .subscribe({ msg.unreadCount = 0; showOfficialMsg(msg) }, {}))
        }
    }

    fun showApplyMember(model: ApplyMemberModel?) {
        // The apply and guild rows hide entirely when there is nothing to show, unlike the
        // official row, which stays visible.
        applyRow.visibility = if (model == null) View.GONE else View.VISIBLE
        model?.let { bind(applyRow, it.nickname ?: "", it.init_time, it.unreadCount.toLong()) }
    }

    fun showGuildConv(item: ConversationItem?) {
        guildRow.visibility = if (item == null) View.GONE else View.VISIBLE
        item ?: return
        bind(guildRow, item.message, item.time, item.unreadMessageNum)
        guildRow.setOnClickListener {
            PRouter.open(it.context, ARouter.getInstance().build("/message/group_chat")
                .withSerializable("conv_type", TIMConversationType.Group).withString("conv_peer", item.peer))
        }
    }

    /**
     * clear disposes pending mark-read calls so their callbacks no longer rebind the row, while
     * the composite stays usable for later taps.
     */
    fun release() = disposables.clear()

    private fun name(row: View, name: Int) = row.findViewById<TextView>(R.id.nameTv).setText(name)

    private fun bind(row: View, content: CharSequence, time: Long, unread: Long) {
        row.findViewById<TextView>(R.id.contentTv).text = content
        // Times arrive in seconds and are turned into milliseconds, e.g. 90 becomes 90000; a time
        // of 0 or less shows no time at all.
        row.findViewById<TextView>(R.id.timeTv).text = if (time > 0) formatConvTime(time * 1000) else ""
        row.findViewById<TextView>(R.id.unreadCountTv).apply {
            // The badge is hidden at zero and otherwise shows the raw count, with no cap.
            visibility = if (unread > 0) View.VISIBLE else View.GONE
            text = unread.toString()
        }
    }
}
