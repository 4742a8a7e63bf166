/*
 * Exposes banner, wallet and user-info data through three lazily created LiveData holders. Each
 * holder is filled by one load method that queries a repository with the current user id from
 * UserInfoManager. Each call subscribes once and writes the result straight into its holder.
 * Failures are swallowed, so on error observers keep the previous value.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class MeViewModel : BaseViewModel {
    val bannerLiveData by lazy {
        MutableLiveData<List<BannerModel>>()
    }
    val walletLiveData2 by lazy {
        MutableLiveData<MyWalletModel>()
    }
    val userInfoLiveData4 by lazy {
        MutableLiveData<UserInfo>()
    }

    constructor(application: Application) : super(application)

    /**
     * 获取轮播图数据
     */
    @SuppressLint("CheckResult")
    fun getBanner() {
        getRepo(RoomReposity::class.java)
                .getBanner(UserInfoManager.getUserId(), "homepage", "1")
                .subscribe(Consumer {
                    // Assigning value must happen on the main thread, so the repository stream has
                    // to deliver its result there.
                    bannerLiveData.value = it
                }, Consumer<Throwable> { })
    }


    /**
     * 获取用户我的钱包数据
     */
    @SuppressLint("CheckResult")
    fun loadWallet() {
        getRepo(UserReposity::class.java).getMyWallet(UserInfoManager.getUserId().toString())
                .subscribe(Consumer {
                    walletLiveData2.value = it
                }, Consumer<Throwable> { })
    }


    /**
     * 獲取用戶信息
     */
    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
                .subscribe(Consumer {
                    // The shared manager is updated before observers are notified, so anything
                    // reading UserInfoManager from an observer sees the new data.
                    UserInfoManager.updateUserInfo(it)
                    userInfoLiveData4.value = it
                }, Consumer<Throwable> { })
    }
}
