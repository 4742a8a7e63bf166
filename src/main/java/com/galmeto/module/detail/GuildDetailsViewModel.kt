/*
 * Exposes guild actions (load details, upgrade, disband, member leave) as LiveData for the screen
 * to observe. Each method gets GuildReposity through getRepo, calls one request and subscribes to
 * it. A success result is written to the LiveData field that belongs to that action. An error only
 * shows its message as a toast. Disbanding also broadcasts EventGuildDestroy on EventBus.
 */
package com.galmeto.module.detail

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

import org.greenrobot.eventbus.EventBus

class GuildDetailsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each result of loadOrganizeInfo replaces this value; lazy, so the LiveData is created on
     * first access.
     */
    val createLiveData: MutableLiveData<GuildDetailsModel> by lazy { MutableLiveData<GuildDetailsModel>() } //公会详情

    val updateOrganizeLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() } //升级公会
    val destroyOrganize: MutableLiveData<Any> by lazy { MutableLiveData<Any>() } //解散公会
    val leaveOrganizeLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() } //成员离开公会

    /**
     * 解散公会
     */
    @SuppressLint("CheckResult")
    fun destroyOrganize2() {
        getRepo(GuildReposity::class.java).destroyOrganize(UserInfoManager.userId)
            .subscribe({
                // The event is posted before the LiveData is set, so EventBus subscribers hear of
                // the disband before observers of destroyOrganize do.
                EventBus.getDefault().post(EventGuildDestroy())
                destroyOrganize.value = it
            }) {
                // When the error has no message, no toast is shown and the failure passes
                // silently.
                it.message?.asToast(getApplication())
            }
    }

    /**
     * 获取公会详情
     */
    @SuppressLint("CheckResult")
    fun loadOrganizeInfo() {
        getRepo(GuildReposity::class.java).myOrganizeInfo(UserInfoManager.userId)
                .subscribe({
                    createLiveData.value = it
                }) {
                    it.message?.asToast(getApplication())
                }
    }

    /**
     * 公会升级
     */
    @SuppressLint("CheckResult")
    fun upgradeOrganize2() {
        getRepo(GuildReposity::class.java).upgradeOrganize(UserInfoManager.userId)
            .subscribe({
                updateOrganizeLiveData.value = it
            }) {
                it.message?.asToast(getApplication())
            }
    }

    /**
     * 成员离开公会
     */
    @SuppressLint("CheckResult")
    fun leaveOrganizeMember2(organize_id: String, leave_id: String, out_form: String) {
        // These ids are sent as given rather than taken from UserInfoManager.
        getRepo(GuildReposity::class.java).leaveOrganizeMember(organize_id, leave_id, out_form)
            .subscribe({
                leaveOrganizeLiveData.value = it
            }) {
                it.message?.asToast(getApplication())
            }
    }

}
