/*
 * Sends a follow request for the host of the given LiveModel on behalf of the current user. The
 * reply is published in followLiveData, and failures are printed and shown as a toast instead.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FocusLiverTipViewModel(application: Application) : BaseViewModel(application) {
    @SuppressLint("CheckResult")
    fun follow(liveModel: LiveModel){
        // The action is "follow" with an empty final argument; the response goes to the dialog's observer.
        getRepo(UserReposity::class.java)
                .followUser(UserInfoManager.userId,"follow",liveModel.host.uid,"")
                .subscribe({
                    followLiveData.value=it
                },{
                    it.printStackTrace()
                    it.message?.asToast(application)
                })
    }
    /**
     * FocusLiverTipDialog observes this and dismisses itself when a non-null value arrives.
     */
    val followLiveData:MutableLiveData<FollowResponse> by lazy {
        MutableLiveData<FollowResponse>()
    }
}
