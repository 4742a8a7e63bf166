/*
 * Loads the current user's VIP honor data and keeps it both in a plain field and in LiveData for
 * observers. It also sends a qyWeiXin request for the user whose result is ignored. Errors from
 * both requests are swallowed.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class VipNobleViewModel(application: Application) : BaseViewModel(application) {


    /**
     * The LiveData is created on first access through vipNobleLiveData.
     */
    private val vipNobleLiveDataLazy = lazy { MutableLiveData<ViphonorModel>() }

    private var vipHonor: ViphonorModel? = null

    var source: String? = ""

    val vipNobleLiveData: MutableLiveData<ViphonorModel>
        get() = vipNobleLiveDataLazy.value

    fun setVipHonor(vipHonor: ViphonorModel?) {
        this.vipHonor = vipHonor
    }

    fun getVipHonor2(): ViphonorModel? {
        return vipHonor
    }


    @SuppressLint("CheckResult")
    fun updateQyWeiXin() {
        // The empty error handler keeps a failed request from reaching RxJava's default error
        // handler.
        getRepo(ConfigReposity::class.java).qyWeiXin(UserInfoManager.getUserId())
                .subscribe({ }, { })
    }

    @SuppressLint("CheckResult")
    fun loadVipHonor() {
        getRepo(UserReposity::class.java).getVipHonor(UserInfoManager.getUserId())
                .subscribe(Consumer<ViphonorModel> { model ->
                    this@VipNobleViewModel.setVipHonor(model)
                    // The field is set first, so getVipHonor2 matches what observers receive. On
                    // error, both keep their previous value.
                    vipNobleLiveData.setValue(model)
                },
                        { })
    }
}
