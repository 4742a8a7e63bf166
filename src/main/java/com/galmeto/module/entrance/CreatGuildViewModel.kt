/*
 * Saves edits to a guild's name, cover and statement, and fetches one guild's info, each through
 * GuildReposity with the current user id. A saved edit goes to createLiveData, and an error
 * message from the edit goes to messageLiveData. A failed info request is only printed, so
 * guildInfoLiveData keeps its last value.
 */
package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CreatGuildViewModel(application: Application) : BaseViewModel(application) {


    val createLiveData by lazy { MutableLiveData<CreateGuildModel>() }
    val messageLiveData by lazy {  MutableLiveData<String>() }
    val guildInfoLiveData by lazy { MutableLiveData<GuildInfoModel>() }


    /**
     * 补充公会资料
     */
    @SuppressLint("CheckResult")
    fun editGuild(guildName: String,guildCover: String,guildStatement: String){
        // On failure, error.message is posted as it is and may be null, so messageLiveData
        // observers can receive a null value.
        getRepo(GuildReposity::class.java).editOrganizeDatum(UserInfoManager.getUserId(), guildName, guildCover, guildStatement)
                .subscribe({ data ->
                    createLiveData.value = data
                }, { error ->
                    messageLiveData.value = error.message
                })
    }


    /**
     *获取公会信息
     */
    @SuppressLint("CheckResult")
    fun getOrganizeInfo(organize_id: String){
        // The caller's organize_id goes straight to the request without checks; an empty id is
        // sent as is.
        getRepo(GuildReposity::class.java).getOrganizeInfo(UserInfoManager.getUserId(),organize_id)
                .subscribe({ data ->
                    guildInfoLiveData.value = data
                }, { error ->
                    error.printStackTrace()
                })
    }
}
