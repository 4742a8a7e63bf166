/*
 * Wraps GuildReposity calls for listing, searching and joining guilds, each sent with the current
 * user id. Results are published through lazily created LiveData for the screens to observe.
 * searchGuild and loadGuildList make the same organizeList request and differ only in the search
 * string and in which LiveData receives the result. Their failures are only printed. A failed
 * apply shows its error message as a toast.
 */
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

class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Each LiveData is created on first access, whether from an observer or from a result
     * callback.
     */
    val guildListLiveData2 by lazy { MutableLiveData<List<GuildListModel>>() }
    val searchGuildListLiveData2 by lazy { MutableLiveData<List<GuildListModel>>() }
    val applyGuildLiveData2 by lazy { MutableLiveData<GuildListModel>() }
    val applyButtonLiveData2 by lazy { MutableLiveData<View>() }


    /**
     * 搜索公会
     */
    @SuppressLint("CheckResult")
    fun searchGuild(search: String) {
        // Failures are only logged, so searchGuildListLiveData2 keeps its previous value.
        getRepo(GuildReposity::class.java).organizeList(UserInfoManager.getUserId(), search)
                .subscribe({ data ->
                    searchGuildListLiveData2.value = data
                }, { error ->
                    error.printStackTrace()
                })
    }


    /**
     * 公会列表
     */
    @SuppressLint("CheckResult")
    fun loadGuildList() {
        // An empty search string requests the full list rather than a filtered one.
        getRepo(GuildReposity::class.java).organizeList(UserInfoManager.getUserId(), "")
                .subscribe({ data ->
                    guildListLiveData2.value = data
                }, { error ->
                    error.printStackTrace()
                })
    }


    /**
     * 申请加入公会
     */
    @SuppressLint("CheckResult")
    fun applyGuild(model: GuildListModel,applyBtn: View){
        // The response body is ignored. On success the model is published before the button, so
        // observers update the row before the button is disabled.
        getRepo(GuildReposity::class.java)
                .organizeApply(UserInfoManager.getUserId(), model.uid)
                .subscribe({ data ->
                    applyGuildLiveData2.value = model
                    applyButtonLiveData2.value = applyBtn
                }, { error ->
                    error.message?.asToast(getApplication<Application>())
                })
    }
}
