/*
 * Loads one page of activity entries for the current user from ConfigReposity while a loading
 * indicator shows through withShowLoading. A success publishes the list to activeTabLiveData. A
 * failure publishes Unit to activeTabErrorLiveData.
 */
package com.talbevia.live.activity.active

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

import io.reactivex.functions.Consumer

class ActiveViewModel(application: Application) : BaseViewModel(application) {
    val activeTabLiveData: MutableLiveData<List<ActiveTabModel>> by lazy { MutableLiveData<List<ActiveTabModel>>() }
    val activeTabErrorLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * The Disposable returned by subscribe is not kept, which is what this suppression covers.
     */
    @SuppressLint("CheckResult")
    fun fetchActiveTabs(index: Int) {
        // The page index is sent as its decimal string, for example 0 becomes "0".
        getRepo(ConfigReposity::class.java)
                .activeColumn(UserInfoManager.getUserId(), index.toString())
                .withShowLoading(this)
                .subscribe(Consumer {
                    activeTabLiveData.value = it
                }, Consumer {
                    // The error itself is dropped, so observers learn only that a failure
                    // happened.
                    activeTabErrorLiveData.value = Unit
                })
    }
}
