/*
 * Runs the short-video requests through the moment and user repositories and reports the results
 * back. Paged feed results go to momentVideoLiveData, using a last-id cursor kept in the
 * ViewModel. Follow and like requests change the MomentVideo only after the request succeeds, then
 * invoke the given callback. Their parameter shapes match the adapter's follow and like listener
 * types. The share requests forward results to a LifeCircleCall.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MomentVideoVm(application: Application) : BaseViewModel(application, null) {
    /**
     * Observers receive null when a load fails, so they must handle a null value.
     */
    val momentVideoLiveData: MutableLiveData<LastIdModel<MomentVideo>> by lazy { MutableLiveData<LastIdModel<MomentVideo>>() }

    /**
     * Cursor for the next page; "0" asks for the first page.
     */
    private var lastId = "0"

    /**
     * 根据请求参数[isRefresh]
     * 上拉加载/下拉刷新 短视频数据
     */
    @SuppressLint("CheckResult")
    fun loadShortVideos(isRefresh: Int) {
        getRepo(MomentReposity::class.java)
                .shortVideo(isRefresh.run {
                    // An isRefresh of 0 restarts from "0"; any other value continues from the
                    // stored cursor, e.g. "42" after a page that returned last_id "42".
                    when (this) {
                        0 -> {
                            "0"
                        }
                        else -> {
                            lastId
                        }
                    }
                }, UserInfoManager.getUserId().toString())
                .subscribe(Consumer {
                    // The cursor is stored before the page is published, so an observer that loads
                    // more right away already uses the new one.
                    lastId = it.last_id
                    momentVideoLiveData.value = it
                }, Consumer {
                    it.printStackTrace()
                    // The cursor is left unchanged here, so the next load-more asks for the same
                    // page again.
                    momentVideoLiveData.value = null
                })
    }

    /**
     * 关注列表短视频相关操作(关注/取消关注)
     */
    @SuppressLint("CheckResult")
    fun toggleFollow(smallVideoWrap: MomentVideo, call: (MomentVideo) -> Unit) {
        // True means a follow request is needed, e.g. isIs_follow false sends "follow" and true
        // sends "cancel".
        val beforeOpinIsFollow = !smallVideoWrap.isIs_follow
        getRepo(UserReposity::class.java)
                .followUser(
                        UserInfoManager.getUserId(),
                        if (beforeOpinIsFollow) {
                            "follow"
                        } else {
                            "cancel"
                        },
                        smallVideoWrap.uid,
                        "")
                .map { it }
                .subscribe(Consumer {
                    // The flag flips only after the server accepts the request; on an error the
                    // message is toasted and the callback is not called.
                    smallVideoWrap.isIs_follow = !smallVideoWrap.isIs_follow
                    call(smallVideoWrap)
                }, Consumer {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }

    /**
     * 点赞操作(点赞/取消点赞)
     */
    @SuppressLint("CheckResult")
    fun likeOrUnlike(smallVideoWrap: MomentVideo
                     , like: Boolean
                     , call: (MomentVideo) -> Unit) {
        // Liking is sent as 1 and unliking as 2.
        getRepo(UserReposity::class.java)
                .likeVideo(UserInfoManager.getUserId().toString(),
                        if (like)1 else 2,
                        smallVideoWrap.id)
                .subscribe(
                        Consumer {
                            smallVideoWrap.also {
                                // The count moves by one in the requested direction, e.g. 10
                                // becomes 11 for a like and 9 for an unlike; the star flag is
                                // flipped.
                                var likeNum = it.like_num
                                it.isIs_star = !it.isIs_star
                                it.like_num = if (like) {
                                    ++likeNum
                                } else {
                                    --likeNum
                                }
                                call(it)
                            }
                        },
                        Consumer {
                            // On failure only the stack trace is printed and the callback is not
                            // invoked, so the row keeps its old state.
                            it.printStackTrace()
                        }
                )
    }

    @SuppressLint("CheckResult")
    fun shareMoment(momentModel: MomentVideo, call : LifeCircleCall<MomentShare>) {
        getRepo(MomentReposity::class.java)
                .shareMoment(
                        UserInfoManager.getUserId().toString(),
                        momentModel.id
                )
                .subscribe(
                        Consumer {
                            // Each result is forwarded; errors are only printed, so onComplete is
                            // called only when the stream completes normally.
                            call.onNext(it)
                        },
                        Consumer {
                            it.printStackTrace()
                        },
                        Action {
                            call.onComplete()
                        }
                )
    }

    /**
     * 短视频分享
     */
    @SuppressLint("CheckResult")
    fun shareVideo2(id: String, call: LifeCircleCall<VideoShare>) {
        getRepo(UserReposity::class.java)
                .shareVideo(UserInfoManager.getUserId().toString(),id)
                .subscribe(Consumer {
                    // No completion handler is passed here, so the call only ever receives onNext;
                    // errors are printed and their message is toasted.
                    call.onNext(it)
                }
                        , Consumer {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }
}
