/*
 * Shows a paged list of short moment videos with follow, like, gift and share actions, and keeps
 * playback in step with whether the parent page is visible. Rows come from getData through
 * loadShortVideos, then the momentVideoLiveData observer hands them to smartRefreshHelper. The
 * adapter's action callbacks either go to the fragment-scoped MomentVideoVm or open dialogs. On
 * success they raise a count on the item and invoke the callback the adapter supplied. Visibility
 * is read from pageLiveData of an activity-scoped view model, and playback is only started while
 * that value is true.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter

class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {
    //外部礼物动画加载
    private val outGiftAniHelper: OutGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }

    override val startPosition: Int = 0
    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        // Every row action is wired here once, when the adapter is first created with the shared
        // player.
        MomentVideoAdapter(mVideoPlayer).apply {
            setFollowListener { item, addFollow ->
                mMomentVideoVm.toggleFollow(item, addFollow)
            }
            setLikeListener { item, isUnlike, likeOrUnConfirmCall ->
                mMomentVideoVm.likeOrUnlike(item, isUnlike, likeOrUnConfirmCall)
            }
            setGiftListener { item, giveGiftListener ->
                //打开礼物弹窗
                val giftProvider = PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider
                giftProvider
                    .newOutGiftDialog(
                        item.uid,
                        "5",
                        item.authid.toString()
                    ).setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<GiftModel.GrabsBean, Any> {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            any: GiftModel.GrabsBean
                        ) {
                            //礼物数量增加
                            item.gift_num += 1
                            //播放礼物动画
                            if (!TextUtils.isEmpty(any.svga)) {
                                outGiftAniHelper.onNewAnima(any.svga)
                            }
                            giveGiftListener.invoke(item)
                        }
                    })
                    .show(childFragmentManager)
            }
            setShareListener { item, successCallBack ->
                //获取视频分享信息，异步回调后展示弹窗
                mMomentVideoVm.shareVideo2(item.id, LifeCircleCall(this@MomentVideoFragment, {
                    CommonShareDialog().apply {
                        setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                if (any is Platform) {
                                    //分享
                                    UShare.share(this@MomentVideoFragment.context as Activity, UShareEntity(any).apply {
                                        setTitle(it.title)
                                        setDescription(it.desc)
                                        setImageUrl(item.avatar)
                                        setUrl(item.path)
                                    }, object : UShareListener {
                                        override fun onStart(platform: Platform?) {

                                        }

                                        override fun onError(platform: Platform?, throwable: Throwable?) {
                                        }

                                        override fun onCancel(platform: Platform?) {
                                        }

                                        // Only a result raises share_num and notifies the adapter;
                                        // start, error and cancel leave the item unchanged.
                                        override fun onResult(platform: Platform?) {
                                            item.share_num += 1
                                            successCallBack.invoke(item)
                                        }
                                    })
                                }
                            }
                        })
                    }.show(childFragmentManager)
                }))
            }
        }
    }

    private val mMomentVideoVm by lazy { ViewModelProviders.of(this).get(MomentVideoVm::class.java) }
    /**
     * Scoped to the activity, so visibility and indicator state are shared with the enclosing
     * page.
     */
    private val mDynamicPageVm by lazy { ViewModelProviders.of(activity!!).get(DynamicPageVm::class.java) }


    override fun getData(page: Int) {
        // Results come back asynchronously through momentVideoLiveData, not from this call.
        mMomentVideoVm.loadShortVideos(page)
    }

    override fun initData(argments: Bundle?) {

    }

    override fun initAdapter() {

    }

    override fun observeLiveData() {
        mMomentVideoVm.momentVideoLiveData.observe(this, Observer {
            // A null value is treated as a failed fetch.
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                // The second argument tells the helper whether more pages exist. A last_id of "-1"
                // gives false, and any other value gives true.
                smartRefreshHelper.onFetchDataFinish(it.list, it.last_id != "-1")
                it.list?.let {
                    //如果当前页面显示则更新指示颜色
                    if (mDynamicPageVm.pageLiveData.value == true) {
                        mDynamicPageVm.changeIndicationColor.value = 2
                    }
                }
            }
        })
        mDynamicPageVm.pageLiveData.observe(this, Observer {
            // Null and false both fall to the pause branch.
            if (it == true) {
                // The check avoids restarting a video that is already running.
                if (!mVideoPlayer.isPlaying()) {
                    mVideoPlayer.startPlay()
                }
                //如果当前有数据的话
                mCommonVideoAdapter.data.takeIf { it.isNotEmpty() }?.let {
                    mDynamicPageVm.changeIndicationColor.value = 2
                }
            } else {
                mVideoPlayer.pause()
            }
        })
    }

    fun pausePlayback() {
        // A hidden page was already paused by the pageLiveData observer, so nothing is done then.
        if (mDynamicPageVm.pageLiveData.value == true) {
            mVideoPlayer.pause()
        }
    }

    override fun onSelectsStartPlay() {
        // Selecting a video never starts sound on a hidden page; it waits for pageLiveData to turn
        // true.
        if (mDynamicPageVm.pageLiveData.value == true) {
            mVideoPlayer.startPlay()
        }
    }
}
