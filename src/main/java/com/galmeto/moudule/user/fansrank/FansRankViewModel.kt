package com.galmeto.moudule.user.fansrank

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.FansRankModel
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A fans ranking of a user (its type is the period): the ranking, or the failure.
 */
class FansRankViewModel(application: Application) : BaseViewModel(application) {

    val rankListLiveData by lazy { MutableLiveData<FansRankModel>() }
    val loadErrorLiveData by lazy { MutableLiveData<Throwable>() }

    @SuppressLint("CheckResult")
    fun loadRankList(uid: String, type: String) {
        getRepo(UserReposity::class.java).getFansRank(uid, type)
            .subscribe({ rankListLiveData.value = it }, { loadErrorLiveData.value = it })
    }
}
