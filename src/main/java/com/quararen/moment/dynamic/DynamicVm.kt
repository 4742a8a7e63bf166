/*
 * Backs a moment feed screen by calling the moment and user repositories with the current user's
 * id, then pushing results into LiveData fields or into a LifeCircleCall from the caller. Both
 * feed loaders share one paging cursor, lastId: page 0 restarts from "0", and later pages continue
 * from the last successful load of either loader. Like, delete and share change state only after
 * the server call succeeds. Errors are printed, and only the feed loaders and the share toast
 * report them further.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class DynamicVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /**
     * Paging cursor taken from last_id of each successful feed reply; errors leave it unchanged,
     * so a failed page retries with the same value.
     */
    private var lastId = "0"
    /**
     * Holds each feed page, or null when a load fails, so observers must treat null as the failure
     * signal.
     */
    val momentLiveData by lazy { MutableLiveData<LastIdModel<MomentModel>>() }
    val deleteLiveData by lazy { MutableLiveData<MomentModel>() }
    val topicListLiveData by lazy { MutableLiveData<List<TopicBean>>() }

    //加载
    @SuppressLint("CheckResult")
    fun loadMoments(page: Int, from_type: String, topic: String = "") {
        // Cursor example: page 0 sends "0"; if the reply carries last_id "57", a later call with
        // page 1 sends "57". Here muid is passed empty.
        this.getRepo(MomentReposity::class.java)
                .momentList(topic, if (page == 0) "0" else lastId,
                        UserInfoManager.getUserId().toString(), "", "", from_type)
                .subscribe(Consumer<LastIdModel<MomentModel>> {
                    lastId = it.last_id
                    momentLiveData.value = it
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    momentLiveData.value = null
                })
    }

    @SuppressLint("CheckResult")
    fun loadTopics() {
        // Errors are only printed, so topicListLiveData keeps the list it last held.
        this.getRepo(UserReposity::class.java)
                .topicList(UserInfoManager.getUserId().toString())
                .subscribe(Consumer<List<TopicBean>> {
                    topicListLiveData.value = it
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }


    //加载指定话题动态
    @SuppressLint("CheckResult")
    fun loadMomentsFiltered(page: Int, topic_id: String, muid: String, from_type: String) {
        // Same request and cursor handling as loadMoments, plus a caller-given muid; since lastId
        // is shared, skipping a page 0 call continues from the other loader's cursor.
        this.getRepo(MomentReposity::class.java)
                .momentList(topic_id, if (page == 0) "0" else lastId,
                        UserInfoManager.getUserId().toString(), muid, "", from_type)
                .subscribe(Consumer<LastIdModel<MomentModel>> {
                    lastId = it.last_id
                    momentLiveData.value = it
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    momentLiveData.value = null
                })
    }

    //点赞
    @SuppressLint("CheckResult")
    fun toggleLike(momentModel: MomentModel, call: LifeCircleCall<MomentModel>) {
        // The target state is fixed before the request and sent as 1 to like or 2 to unlike; the
        // model changes only on success.
        val like = !momentModel.isIs_like
        this.getRepo(MomentReposity::class.java)
                .momentLike(UserInfoManager.getUserId().toString(), momentModel.authid, if (like) 1 else 2)
                .subscribe(Consumer<Unit> {
                    // Mutates the caller's model in place, e.g. is_like false with like_num 5
                    // becomes true with 6, then passes that same instance to call.
                    momentModel.isIs_like = like
                    if (like) {
                        momentModel.like_num++
                    } else {
                        momentModel.like_num--
                    }
                    call.onNext(momentModel)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                }, Action {
                    call.onComplete()
                })
    }

    //举报
    @SuppressLint("CheckResult")
    fun reportMoment(momentModel: MomentModel, str: String) {
        // The reply is ignored and errors are only printed, so the caller learns nothing either
        // way.
        this.getRepo(MomentReposity::class.java)
                .reportMoment(UserInfoManager.getUserId().toString(), momentModel.authid, str)
                .subscribe(Consumer<Any> {
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun deleteMoment(momentModel: MomentModel) {
        this.getRepo(MomentReposity::class.java)
                .destroy(UserInfoManager.getUserId().toString(), momentModel.authid)
                .subscribe(Consumer<Unit> {
                    // Posts the same instance that was passed in; nothing is posted on failure.
                    deleteLiveData.value = momentModel
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun shareMoment(momentModel: MomentModel, call: LifeCircleCall<MomentShare>) {
        this.getRepo(MomentReposity::class.java)
                .shareMoment(UserInfoManager.getUserId().toString(), momentModel.authid)
                .subscribe(Consumer<MomentShare> {
                    // On error, call gets neither onNext nor onComplete; the user sees the error.
                    call.onNext(it)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    // Only a non-null message is toasted, using the application context.
                    it.message?.asToast(getApplication())
                }, Action {
                    call.onComplete()
                })
    }


}
