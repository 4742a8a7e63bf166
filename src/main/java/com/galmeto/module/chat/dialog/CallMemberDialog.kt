/*
 * Builds a tappable list of display names for the chat's participants. It reads the conversation
 * type and peer from the host BaseChatActivity's view model, so it must be shown over such an
 * activity. A group first resolves member ids through TIMGroupManager; both paths then feed ids
 * into showMembers, which fetches profiles and adds one TextView per profile. A tap reports the
 * shown name through mDefaultListener and closes the dialog.
 */
package com.galmeto.module.chat.dialog

import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.module.chat.BaseChatActivity
import com.galmeto.module.chat.R
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

/**
 * Picks whom to mention in the chat it is shown over: the members of the group (the peer in a private
 * chat). The positive answer is the picked member's name.
 */
class CallMemberDialog : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.chat_dialog_call_member

    override fun init() {
        val model = (activity as BaseChatActivity<*>).viewModel
        if (model.conversationType == TIMConversationType.Group) {
            TIMGroupManager.getInstance().getGroupMembers(model.peer, object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
                override fun onSuccess(members: List<TIMGroupMemberInfo>) = showMembers(members.map { it.user })
                // A failed member fetch falls through to an empty id list instead of showing an
                // error.
                override fun onError(code: Int, desc: String?) = showMembers(emptyList())
            })
        } else {
            showMembers(listOf(model.peer))
        }
    }

    private fun showMembers(ids: List<String>) {
        TIMFriendshipManager.getInstance().getUsersProfile(ids, false, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onSuccess(profiles: List<TIMUserProfile>) {
                // The profile callback can arrive after the dialog's view is gone; nothing is
                // added then.
                val list = view?.findViewById<LinearLayout>(R.id.memberList) ?: return
                profiles.forEach { profile ->
                    val name = profile.nickName.ifEmpty { profile.identifier }
                    list.addView(TextView(context).apply {
                        text = name
                        setPadding(32, 24, 32, 24)
                        setOnClickListener {
                            mDefaultListener?.onDialogPositiveClick(this@CallMemberDialog, name)
                            dismiss()
                        }
                    })
                }
            }

            // A profile error leaves the list empty without any notice.
            override fun onError(code: Int, desc: String?) {}
        })
    }
}
