package com.galmeto.moudule.user.achievement

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.AchievementModel.MedalsItemsBean.ItemsBean
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The user's medals, shared by the achievement screen and its category pages; wearing one takes off the other.
 * wearStatusLiveData gets the medal whose wear changed, still with its old isOnWeared.
 */
class MyAchievementViewModel(application: Application) : BaseViewModel(application) {

    val achievementLiveData by lazy { MutableLiveData<AchievementModel>() }
    val wearStatusLiveData by lazy { MutableLiveData<ItemsBean>() }

    @SuppressLint("CheckResult")
    fun loadAchievements() {
        getRepo(UserReposity::class.java).getAchievements(UserInfoManager.getUserId())
            .subscribe({ achievementLiveData.value = it }, { it.message?.asToast(appContext()) })
    }

    @SuppressLint("CheckResult")
    fun changeWearStatus(item: ItemsBean) {
        getRepo(UserReposity::class.java)
            .wearMedal(UserInfoManager.getUserId(), item.field, if (item.isOnWeared) "unwear" else "wear")
            .subscribe({ wearStatusLiveData.value = item }, { it.message?.asToast(appContext()) })
    }
}
