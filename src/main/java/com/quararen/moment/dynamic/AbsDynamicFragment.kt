/*
 * Provides an abstract moment-feed fragment whose subclasses supply the list view, the refresh
 * helper and the container for gift animations. A lazily built adapter sends taps to several
 * places: the image viewer, topic details, a user's home, live-room entry, the gift dialog, the
 * share flow and like toggling through the view model. observeLiveData connects the LiveData
 * streams. Pages of moments go to smartRefreshHelper, a deletion removes the matching row after
 * stopping its video, and a room-entry result opens the live room. It must run before an avatar
 * tap on a live user, because that tap reads enterRoomVm.
 */
package com.quararen.moment.dynamic

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.video.list.HappyListVideoPlayer
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper

/**
 * T is bounded by DynamicVm, so viewModel provides shareMoment, toggleLike, momentLiveData and
 * deleteLiveData.
 */
abstract class AbsDynamicFragment<T: DynamicVm> : BaseFragment<T>() {

    /**
     * Assigned only in observeLiveData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enterRoomVm: EnterRoomVm

    /**
     * Lazy, so the subclass's bigGiftContainer is first read when a gift animation starts, after
     * its views exist.
     */
    private val outGiftAniHelper: OutGiftAniHelper by lazy { OutGiftAniHelper(bigGiftContainer) }

    /**
     * Runs each time an instance of a subclass is constructed, before initView or any adapter
     * binding.
     */
    init {
        //设置视频播放引擎为ijk引擎
        ListEngineManager.init(AppCache.getContext(), EngineType.IJK_PLAYER,
            needAudioFocus = true, releaseWhenLossAudio = true, continueFromLastPosition = true)
    }

    /**
     * 礼物动画容器
     */
    abstract val bigGiftContainer: ViewGroup

    /**
     * Built on first access; every listener below captures this fragment for context, child
     * fragment manager and view models.
     */
    protected val adapter: BaseQuickAdapter<MomentModel, *> by lazy {
        DynamicAdapter(this@AbsDynamicFragment).apply {
            // Items whose mine_type equals "2" do nothing on tap; all others open the image list
            // with the item's images and the position the adapter passes.
            itemClickListener = { item: MomentModel, position: Int ->
                if (item.mine_type!="2"){
                    val postcard=ARouter.getInstance().build("/ImgList/albumPhotoList")
                        .withParcelableArrayList("img_lists",
                            item.toImgWatchAble()
                        ).withInt("position",position)
                    PRouter.navigate(this@AbsDynamicFragment.mContext, postcard)

                }

            }
            // Wraps the topic string in a new TopicBean; context!! throws if the fragment is
            // detached.
            topicClickListener = {
                TopicDetailsActivity.start(context!!, TopicBean().apply { content = it })
            }
            // One handler for all child views, chosen by view id; data[position] is the tapped
            // moment in the adapter's list.
            setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int ->
                val data = data[position]
                when (itemView.id) {
                    R.id.ivAvatar -> {
                        data.run {
                            // uid is a string, and toInt throws NumberFormatException if it is not
                            // numeric. Room entry finishes asynchronously through the
                            // entenModelLiveData observer.
                            if (isOn_live) {
                                enterRoomVm.startEnterRoom(uid.toInt())
                            } else {
                                PRouter.navigate(getContext(),ARouter.getInstance().build("/userCenter/userHome").withInt("uid",uid.toInt()))
                            }
                        }
                    }
                    R.id.flMore -> {
                        // Looks up the same moment again through getData(); the !! fails if the
                        // list holds null there.
                        MyDynamicMoreDialog.newInstance(this.getData()[position]!!)
                            .show(childFragmentManager)
                    }
                    R.id.tvGift -> {
                        // Compares strings, so the numeric userId is turned into text before it is
                        // matched against the moment's uid.
                        if (data.uid==UserInfoManager.userId.toString()){
                            "不能给自己赠送礼物".asToast()
                            return@setOnItemChildClickListener
                        }
                        (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                            .newOutGiftDialog(data.uid,"2",data.authid)
                            .setDefaultListener(object :
                                BasePNdialogFragment.BasePNdialogListener<GiftModel.GrabsBean, Any> {
                                override fun onDialogPositiveClick(
                                    dialog: DialogFragment,
                                    model: GiftModel.GrabsBean
                                ) {
                                    // The count is raised locally with no refetch, and the tapped
                                    // view, which must be a TextView, shows the new value.
                                    data.gift_num += 1
                                    (itemView as TextView).text = data.gift_num.toString()

                                    // The animation plays only when the chosen gift has a
                                    // non-empty svga value.
                                    if (!TextUtils.isEmpty(model.svga)) {
                                        outGiftAniHelper.onNewAnima(model.svga)
                                    }

                                }
                            })
                            .show(childFragmentManager)
                    }

                    R.id.tvShare -> {
                        // Sharing is allowed only when status is 2; any other status shows a toast
                        // and stops.
                        if (data.status != 2) {
                            ToastUtil.show(context, "未审核通过的动态不能进行分享")
                            return@setOnItemChildClickListener
                        }
                        // The callback receives the share content (title, desc, avatar) and only
                        // then opens the platform picker.
                        viewModel.shareMoment(data, LifeCircleCall(this@AbsDynamicFragment) { momentShare ->
                            val shareDialog = CommonShareDialog()
                            shareDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {

                                    override fun onDialogPositiveClick(
                                        dialog: DialogFragment,
                                        any: Any
                                    ) {
                                        super.onDialogPositiveClick(dialog, any)
                                        // Only a Platform value starts a share; any other value
                                        // from the dialog is ignored.
                                        if (any is Platform) {
                                            val shareEntity = UShareEntity(any)
                                            shareEntity.setTitle(momentShare.title)
                                            shareEntity.setDescription(momentShare.desc)
                                            shareEntity.setImageUrl(momentShare.avatar)
                                            // nickname is URI-encoded, but authid is appended as
                                            // it is; for example, authid 15 with nickname "a b"
                                            // ends in "?singleid=15&anchorName=a%20b".
                                            shareEntity.setUrl(EnvironmentConfig.HOST_WEB_URL + "/shareDynamics?singleid=" + data.authid + "&anchorName=" + Uri.encode(data.nickname))
                                            // The cast requires the fragment's context to be an
                                            // Activity.
                                            UShare.share(context as Activity, shareEntity, object :
                                                UShareListener {
                                                override fun onStart(platform: Platform?) {

                                                }

                                                override fun onError(platform: Platform?, e: Throwable?) {

                                                }

                                                override fun onCancel(platform: Platform?) {

                                                }

                                                // Only a finished share raises share_num; start,
                                                // error and cancel leave the count unchanged.
                                                override fun onResult(platform: Platform?) {
                                                    data.share_num += 1
                                                    (itemView as TextView).text = data.share_num.toString()
                                                }

                                            })
                                        }
                                    }
                                })
                            shareDialog.show(childFragmentManager)
                        })

                    }

                    R.id.tvLike -> {
                        // Selection and count come from the model returned by toggleLike rather
                        // than a local change, so they match what the view model reports.
                        viewModel.toggleLike(data, LifeCircleCall(this@AbsDynamicFragment) {
                            itemView!!.isSelected = it.isIs_like
                            (itemView as TextView).text = it.like_num.toString()
                        })
                    }
                }
            }
        } }

    /**
     * 刷新组件
     */
    abstract var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    abstract val mRecyclerView: RecyclerView

    override fun initView(rootView: View?) {
        //recyclerView与自动播放联动的工具
        val autoPlayTool = AutoPlayTool(second = 60, limit = 1)
        mRecyclerView.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                   recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Playback is evaluated only when scrolling settles to idle; during movement
                    // only onScrolling is signalled.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            autoPlayTool.onScrollIdle(recyclerView)
                        }
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Called for every scroll delta, so it may fire many times per gesture.
                    autoPlayTool.onScrolling()
                }
            })


        }

    }


    override fun observeLiveData() {

        // Scoped to this fragment, so the view model lives as long as the fragment does.
        enterRoomVm =ViewModelProviders.of( this)[
            EnterRoomVm::class.java]
        // The fragment manager is handed over before any room entry can start.
        enterRoomVm.setSupportFM(supportFM)
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            // A null emission is skipped, so no navigation happens.
            if (it == null) {
                return@Observer
            }
            // ROOM_LIST is always sent as an empty list here.
            val objectList = arrayListOf<Any>()
            val postcard=ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel",
                    it.liveModel
                ).withSerializable("entenModel",
                    it.entenModel
                ).withSerializable("ROOM_LIST", objectList)
            PRouter.navigate(getContext(), postcard, null)
        })
        viewModel.momentLiveData.observe(this, Observer { result ->
            if (result == null) {
                smartRefreshHelper.onFetchDataError()
                return@Observer
            }
            // The second argument is true unless last_id is "-1"; for example, a page with last_id
            // "-1" is treated as the final one.
            smartRefreshHelper.onFetchDataFinish(result.list, result.last_id != "-1")
        })
        viewModel.deleteLiveData.observe(this, Observer { momentModelDelete ->
            var tarPosition = -1
            var tarItem: MomentModel? = null
            // The loop does not stop at the first match, so if authids repeat, the last matching
            // index wins. A null deletion event compares every authid against null.
            adapter.data.forEachIndexed { index, item ->
                if (item!!.authid == momentModelDelete?.authid) {
                    tarPosition = index
                    tarItem = item
                }
            }
            // When no row has the deleted authid, the list is left unchanged.
            if (tarItem != null) {
                // the view holding the item at the adapter position, not the child at that index
                val videoView: HappyListVideoPlayer? =
                    mRecyclerView.layoutManager?.findViewByPosition(tarPosition)?.findViewById<LifeCircleListVideoPlayer>(
                        R.id.mVideoPlayer
                    )
                // Playback is stopped before the row is removed, so a recycled view does not keep
                // playing.
                videoView?.let {
                    if (videoView.isPlaying()) videoView.stop()
                }
                // The item is removed from the backing list before notifyItemRemoved, so the
                // adapter's count matches the removal animation.
                adapter.data.removeAt(tarPosition)
                adapter.notifyItemRemoved(tarPosition)
            }

        })
    }


    /**
     * Only delegates to the superclass; no player or listener is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
