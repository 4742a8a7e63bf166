/*
 * Loads the user's backpack, uses a prop, and buys a backpack item for use through the gift
 * repository, publishing each outcome into its own lazily created LiveData. Setting a LiveData
 * value is only allowed on the main thread.
 */
package com.galmeto.lib_giftview.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import kotlin.Unit

class BackPackViewModel(application: Application) : BaseViewModel(application) {

    val backpackList by lazy {
        MutableLiveData<List<PackbackPropModel>>()
    }
    val backpackError by lazy {
        MutableLiveData<Unit>()
    }
    val useBackpack by lazy {
        MutableLiveData<PackbackPropModel>()
    }
    val rucksackBuyGrabWrapLiveData by lazy {
        MutableLiveData<RucksackBuyGrabWrap>()
    }

    /**
     * Pairs the purchase result with the item it was bought for, so observers know which model the
     * result belongs to.
     */
    inner class RucksackBuyGrabWrap(val packbackPropModel: PackbackPropModel,
                                    val rucksackBuyGrabResult: RucksackBuyGrabResult)

    /**
     * 获取背包礼物列表
     */
    @SuppressLint("CheckResult")
    fun loadRucksack() {
        getRepo(GiftReposity::class.java).rucksack(UserInfoManager.getUserId())
                .subscribe({
                    // Grabs with no grab id are cleared to null, so later code sees only a missing
                    // grab; a null list skips the loop but is still published.
                    it?.forEach { item ->
                        if (item.getRucksackGrab() != null && item.getRucksackGrab().getGrab_id() == null) {
                            item.setRucksackGrab(null)
                        }
                    }
                    backpackList.value = it
                }, {
                    it.printStackTrace()
                    // Unit only signals failure; backpackList keeps its previous value.
                    backpackError.value = Unit
                })
    }

    /**
     * 使用道具
     */
    @SuppressLint("CheckResult")
    fun useprop(liverId: String, prid: String, model: PackbackPropModel) {
        // prid must be a numeric string, because toInt throws otherwise; on success the passed
        // model, not the server reply, is published.
        getRepo(GiftReposity::class.java).useprop(UserInfoManager.getUserId(), liverId, prid.toInt())
                .subscribe({
                    useBackpack.value = model
                }, {
                    // Failure only shows a toast, so observers of useBackpack are not notified.
                    ToastUtil.show(AppCache.getContext(), "使用道具失败\n" + it.message)
                })
    }

    /**
     * 购买背包物品进行使用
     */
    @SuppressLint("CheckResult")
    fun rucksackBuyGrab(auid: String, packbackPropModel: PackbackPropModel, count: Int){
        // The grab id is converted with toInt, so it must be numeric; selectNum comes from the
        // model, while count is passed separately.
        getRepo(GiftReposity::class.java)
                .rucksackBuyGrab(UserInfoManager.getUserId(), auid, packbackPropModel.rucksackGrab.grab_id.toInt(), packbackPropModel.selectNum, count)
                .subscribe({
                    rucksackBuyGrabWrapLiveData.value = RucksackBuyGrabWrap(packbackPropModel, it)
                }, {
                    ToastUtil.show(AppCache.getContext(), "购买道具失败\n" + it.message)
                })
    }
}
