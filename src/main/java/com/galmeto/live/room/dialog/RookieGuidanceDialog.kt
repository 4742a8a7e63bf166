/*
 * Reuses the custom dialog layout for a rookie gift offer: the message shows the grabNumber
 * argument, and the confirm button sends. Sending reads the user's backpack and takes the first
 * item that holds a gift. It then buys that gift for the host in grabNumber copies and wraps the
 * result in a SendGiftBean for the default listener.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.SendGiftBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.galmeto.live.R
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import io.reactivex.Observable

/**
 * A new user's guide: they hold grabNumber gifts in their backpack, and one tap sends them to the host. The send
 * is handed to the listener's onDismiss as a SendGiftBean, so the room plays it as its own.
 */
class RookieGuidanceDialog : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.dialog_custom

    override fun init() {
        val view = requireView()
        // Arguments are set only by newInstance, so a dialog created any other way fails here on
        // the null assertion.
        view.findViewById<TextView>(R.id.tvDialogMessage).text =
            getString(R.string.live_rookie_guide, arguments!!.getInt("grabNumber"))
        view.findViewById<TextView>(R.id.btnDialogConfirm).setText(R.string.live_rookie_send)
        view.findViewById<View>(R.id.btnDialogCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnDialogConfirm).setOnClickListener { send() }
    }

    @SuppressLint("CheckResult")
    private fun send() {
        val grabNumber = arguments!!.getInt("grabNumber")
        val hostUid = arguments!!.getString("hostUid")!!
        val gifts = ReposityManager.getInstance().getReposity(GiftReposity::class.java)
        // If no backpack item holds a gift, the chain turns into an error whose message is the
        // live_rookie_none text. The error handler below shows it as a toast, and the dialog stays
        // open.
        gifts.rucksack(UserInfoManager.userId).flatMap { props ->
            val grab = props.firstOrNull { it.rucksackGrab != null }?.rucksackGrab
                ?: return@flatMap Observable.error<SendGiftBean>(IllegalStateException(getString(R.string.live_rookie_none)))
            gifts.rucksackBuyGrab(UserInfoManager.userId, hostUid, grab.grab_id.toInt(), grabNumber, 0).map { result ->
                SendGiftBean().apply {
                    currentRoomId = hostUid
                    dataBean = GiftAnimationModel.backpackData(result)
                    grabsBean = GiftAnimationModel.backpackGrab(grab)
                    // For example, newInstance(3, hostUid) gives giftNub 3 with giftCount 1.
                    giftNub = grabNumber
                    giftCount = 1
                    receiveId = hostUid
                    receiveName = ""
                    isSendToLiver = true
                }
            }
        }.subscribe({ sent ->
            mDefaultListener?.onDismiss(this, sent)
            // The bean reaches the listener before the dialog closes.
            dismiss()
        }, { error -> ToastUtil.show(context, error.message) })
    }

    companion object {
        fun newInstance(grabNumber: Int, hostUid: String) = RookieGuidanceDialog().apply {
            arguments = Bundle().apply {
                putInt("grabNumber", grabNumber)
                putString("hostUid", hostUid)
            }
        }
    }
}
