/*
 * Loads the current user's followed list and fans list through the fans/follow repository, and
 * follows or unfollows another user through the user repository. List results go to one registered
 * FollowFansListner, not LiveData, so a screen must call setListener before loading or the
 * null-safe calls drop the results. Follow outcomes are published on two LiveData fields that the
 * view observes.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.fansfollowlist.FansFollowListReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class FansListFollowViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Callback for both list loads; onSuccess passes the response's npi value and list on
     * unchanged.
     */
    interface FollowFansListner {
        fun onSuccess(npi: Int, list: List<CpncernModel>)
        fun onError()
    }

    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    val followLiveData: MutableLiveData<FollowWrap> by lazy {
        MutableLiveData<FollowWrap>()
    }

    class FollowWrap constructor(val cpncernModel: CpncernModel, val type: Boolean) {}

    private var listner: FollowFansListner? = null
    fun setListener(listner: FollowFansListner) {
        this.listner = listner
    }

    /**
     * Requests one page of the accounts the current user follows, using the id from
     * UserInfoManager.
     */
    fun loadMyConcernList(page: Int, size: Int) {
        getRepo(FansFollowListReposity::class.java)
                .getMyConcernList(page, UserInfoManager.getUserId(), size)
                .subscribe(Consumer {
                    listner?.onSuccess(it.npi, it.data)
                }, Consumer { listner?.onError() })
    }

    fun loadFansList(page: Int, size: Int) {
        getRepo(FansFollowListReposity::class.java)
                .getFansList(page, UserInfoManager.getUserId(), size)
                .subscribe(Consumer {
                    // The fans response carries follow state in isFollow; copying it into
                    // is_concern lets rows from both lists be read through the same field. A null
                    // data list skips the copy.
                    it.data?.forEach { cpncernModel ->
                        cpncernModel.is_concern = cpncernModel.isFollow
                    }
                    listner?.onSuccess(it.npi, it.data)
                }, Consumer { listner?.onError() })
    }

    @SuppressLint("CheckResult")
    fun follow(cpncernModel: CpncernModel, type: String) {
        getRepo(UserReposity::class.java)
                .followUser(UserInfoManager.getUserId(), type, cpncernModel.uid, "")
                .map { response -> response as FollowResponse }
                .subscribe(Consumer {
                    // The two flags are checked independently, so one response can fire both
                    // LiveData values.
                    if (it.isYaMedals) {
                        showYaMedalsLiveData.value = Unit
                    }
                    if (it.isData) {
                        followLiveData.value = FollowWrap(cpncernModel, type == "follow")
                    }
                }, Consumer {
                    it.printStackTrace()
                    // Failures are logged and shown as a short toast only when the error has a
                    // non-empty message; the listener is not told.
                    if (!TextUtils.isEmpty(it.message)) {
                        Toast.makeText(getApplication<Application>(), it.message!!, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
