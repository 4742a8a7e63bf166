/*
 * startEnterRoom looks up the anchor's room. An open room is entered with an empty password. For a
 * secret room, SecretDialog is shown first, and the room is entered only if the dialog returns a
 * String. The result is posted to entenModelLiveData as an EnterRoomWrap, and a failure at either
 * step becomes a toast.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel.EnterRoomWrap

/**
 * Enters an anchor's live room from anywhere the anchor shows (a moment, a profile): finds the anchor's room,
 * asks for the password of a password room (on the screen's fragment manager), and hands on what entering
 * returned.
 */
class EnterRoomVm(application: Application) : BaseViewModel(application) {
    /**
     * Stays null until setSupportFM is called; while it is null, askSecret returns at once and a
     * secret room is not entered.
     */
    private var supportFM: FragmentManager? = null
    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap?>() }

    fun setSupportFM(fm: FragmentManager) {
        supportFM = fm
    }

    @SuppressLint("CheckResult")
    fun startEnterRoom(uid: Int) {
        // The uid is sent as a string, and the room's isSecret decides whether a password is asked
        // for first.
        getRepo(LiveReposity::class.java).anchorRoom(uid.toString()).subscribe({ room ->
            if (room.isSecret) askSecret(room) else enter(room, "")
        }, { ToastUtil.show(getApplication(), it.message) })
    }

    private fun askSecret(room: LiveModel) {
        val fm = supportFM ?: return
        SecretDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, result: Any) {
                // A result of any other type is ignored, so the room is not entered.
                if (result is String) enter(room, result)
            }
        }).show(fm)
    }

    @SuppressLint("CheckResult")
    private fun enter(room: LiveModel, secret: String) {
        // Enters with the room's own host uid and room id, not the uid passed to startEnterRoom,
        // plus the signed-in user's id.
        getRepo(LiveReposity::class.java).getEntenModel(room.host.uid, room.avRoomId, secret, UserInfoManager.getUserId())
            .subscribe({ entenModelLiveData.value = EnterRoomWrap(room, it) },
                { ToastUtil.show(getApplication(), it.message) })
    }
}
