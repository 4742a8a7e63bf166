package com.talbevia.live.activity.Youth

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * Youth mode's password: the server checks it; closed() tells whether youth mode was turned off.
 */
class YouthViewModle(application: Application) : BaseViewModel(application) {
    private val closedLiveData = MutableLiveData<Boolean>()

    fun closed(): LiveData<Boolean> = closedLiveData

    /** Asks the server to turn youth mode off with the password. */
    @SuppressLint("CheckResult")
    fun closeYouthMode(password: Int) {
        getRepo(UserReposity::class.java).closeAdolescent(UserInfoManager.getUserId(), password)
            .subscribe({ closedLiveData.value = true }) {
                it.message?.asToast(getApplication())
                closedLiveData.value = false
            }
    }
}
