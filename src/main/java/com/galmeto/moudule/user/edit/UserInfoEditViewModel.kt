/*
 * Each call starts a repository request for the signed-in user id and publishes the result through
 * live data or a toast. Successful saves re-read the edit info so the form shows the server's
 * values, and profile or avatar changes also fetch the full user info and hand it to
 * UserInfoManager. Subscriptions are not kept, so none can be cancelled from here.
 */
package com.galmeto.moudule.user.edit

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The profile editor's data: the editable profile (with the nickname edits left), and saving each change to the
 * server; after a save the signed-in user's profile is read again, so the me tab shows it.
 */
class UserInfoEditViewModel(application: Application) : BaseViewModel(application) {

    private val editInfo = MutableLiveData<EditInfoBean>()
    private val avatarUploaded = MutableLiveData<Boolean>()

    fun editInfoLiveData(): LiveData<EditInfoBean> = editInfo

    /** true when the new avatar was saved, false when the upload failed. */
    fun avatarUploadResult(): LiveData<Boolean> = avatarUploaded

    /**
     * Looked up again on every use, not cached.
     */
    private val repo get() = getRepo(UserReposity::class.java)

    @SuppressLint("CheckResult")
    fun loadEditInfo() {
        repo.getEditInfo(UserInfoManager.getUserId())
            .subscribe({ editInfo.value = it }, { it.message?.asToast(appContext()) })
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(nickname: String, age: String, sign: String, sex: String, constellation: String) {
        repo.updateUserInfo(UserInfoManager.getUserId(), nickname, age, sign, sex, constellation)
            .withShowLoading(this)
            .subscribe({
                "修改成功".asToast(appContext())
                // Refreshes both the global user info and this form's data.
                reloadUserInfo()
                loadEditInfo()
            }, { it.message?.asToast(appContext()) })
    }

    @SuppressLint("CheckResult")
    fun uploadAvatar(path: String) {
        repo.uploadAvatar(UserInfoManager.getUserId(), path)
            .subscribe({
                // Only the flag is published; the form's edit info is not reloaded after an avatar
                // upload.
                avatarUploaded.value = true
                reloadUserInfo()
            }, {
                it.message?.asToast(appContext())
                avatarUploaded.value = false
            })
    }

    @SuppressLint("CheckResult")
    fun uploadVoice(path: String, time: String) {
        // A saved voice only reloads the form; the global user info is not re-read.
        repo.uploadVoice(UserInfoManager.getUserId(), path, time)
            .subscribe({ loadEditInfo() }, { it.message?.asToast(appContext()) })
    }

    @SuppressLint("CheckResult")
    private fun reloadUserInfo() {
        // Errors are ignored, and UserInfoManager then keeps its previous user info.
        repo.getUserInfo(UserInfoManager.getUserId()).subscribe({ UserInfoManager.updateUserInfo(it) }, { })
    }
}
