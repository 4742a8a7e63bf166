/*
 * A bottom dialog that lists the host's room members a page at a time. init loads the page held in
 * page, and each reply appends its rows to llMembers, so earlier pages stay above the new ones.
 * Tapping a row closes the dialog and passes the uid to onUserClick, if one is set.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil

/**
 * The viewers of the host's room, a page at a time ("more" loads the next); a viewer opens their card.
 */
class RoomMemberDialog : BaseDialogFragment() {
    var onUserClick: ((String) -> Unit)? = null
    private var page = 1

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_room_member

    override fun init() {
        requireView().findViewById<View>(R.id.btnMemberMore).setOnClickListener { loadPage() }
        loadPage()
    }

    @SuppressLint("CheckResult")
    private fun loadPage() {
        // Without a hostUid argument, as when the dialog was not created through newInstance,
        // nothing is requested.
        val hostUid = arguments?.getString("hostUid") ?: return
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .getRoomMember(hostUid, page.toString(), hostUid, "1").subscribe({ result ->
                val view = view ?: return@subscribe
                val list = view.findViewById<LinearLayout>(R.id.llMembers)
                result.data.forEach { member ->
                    LiveUserRows.add(list, member, "Lv.${member.level}") { uid ->
                        dismiss()
                        onUserClick?.invoke(uid)
                    }
                }
                // The reply's npi becomes the next page to load, and the more button shows only
                // while npi is above zero. For example, npi 2 after page 1 shows the button, and
                // npi 0 hides it.
                page = result.npi
                view.findViewById<View>(R.id.btnMemberMore).visibility = if (result.npi > 0) View.VISIBLE else View.GONE
            }, { error -> ToastUtil.show(context, error.message) })
    }

    companion object {
        fun newInstance(hostUid: String) = RoomMemberDialog().apply {
            arguments = Bundle().apply { putString("hostUid", hostUid) }
        }
    }
}
