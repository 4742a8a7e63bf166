package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.view.View

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

/**
 * Listing and searching both call organizeList on the repository, and only the search string
 * differs.
 */
class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {


    val guildListLiveData by lazy { MutableLiveData<List<GuildListModel>>() }
    val searchGuildListLiveData by lazy { MutableLiveData<List<GuildListModel>>() }
    val applyGuildLiveData by lazy { MutableLiveData<GuildListModel>() }
    val applyButtonLiveData by lazy { MutableLiveData<View>() }


    /**
     * 搜索公会
     */
    @SuppressLint("CheckResult")
    fun searchOrganizeList(search: String) {
        // Failures are only logged, so searchGuildListLiveData keeps its previous value.
        getRepo(GuildReposity::class.java).organizeList(UserInfoManager.getUserId(), search)
                .subscribe({ data ->
                    searchGuildListLiveData.value = data
                }, { error ->
                    error.printStackTrace()
                })
    }


    /**
     * 公会列表
     */
    @SuppressLint("CheckResult")
    fun organizeList() {
        // An empty search string is passed for the plain list.
        getRepo(GuildReposity::class.java).organizeList(UserInfoManager.getUserId(), "")
                .subscribe({ data ->
                    guildListLiveData.value = data
                }, { error ->
                    error.printStackTrace()
                })
    }


    /**
     * 申请加入公会
     */
    @SuppressLint("CheckResult")
    fun applyGuild(model: GuildListModel,applyBtn: View){
        // The response body is unused. Success publishes the applied model first, then the tapped
        // button. A failure shows a toast only when the error has a message.
        getRepo(GuildReposity::class.java)
                .organizeApply(UserInfoManager.getUserId(), model.uid)
                .subscribe({ data ->
                    applyGuildLiveData.value = model
                    applyButtonLiveData.value = applyBtn
                }, { error ->
                    error.message?.asToast(application)
                })
    }
}
