/*
 * Loads a user's level and profile through UserReposity and publishes each result in its own
 * LiveData for the activity to observe. The two requests are independent, so either LiveData may
 * update first or alone. A failure is only printed and leaves its LiveData unchanged.
 */
package com.galmeto.moudule.user.level

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class MyLevelViewModel(application: Application) : BaseViewModel(application) {

    val userLevelLiveData: MutableLiveData<UserLevelModel> by lazy { MutableLiveData<UserLevelModel>() }
    val userInfoLiveData: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }


    /**
     * getUserInfo takes a numeric id; uid.toInt() throws for non-numeric text after the level
     * request has already been subscribed.
     */
    @SuppressLint("CheckResult")
    fun loadUser(uid: String) {
        getRepo(UserReposity::class.java)
            .getUserLevel(uid)
            .subscribe(Consumer {
                userLevelLiveData.value = it
            }, Consumer<Throwable> { it.printStackTrace() })

        getRepo(UserReposity::class.java)
            .getUserInfo(uid.toInt())
            .subscribe(Consumer {
                userInfoLiveData.value = it
            }, Consumer<Throwable> { it.printStackTrace() })
    }
}
