/*
 * Base activity for a vertically paged video list with one shared player that follows the selected
 * page. Subclasses supply the adapter, the start position and an optional cover view, and initView
 * fixes the order of setup. The pager listener pauses the player when a page is destroyed and
 * calls onSelect for a new page or for the -1000 code. onSelect moves the player between item
 * controllers and tracks currentPositon.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.view.View
import android.view.ViewGroup

import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.PlayAble
import kotlinx.android.synthetic.main.activity_common_list.*
import kotlinx.android.synthetic.main.item_album_video.view.*

abstract class AbsVideoListActivity<T : PlayAble> : SimpleBaseActivity() {
    // Created on first use. It is inflated against flCoverContent only for layout params, without
    // being added to it, and is registered as a lifecycle observer from then on.
    protected val mVideoPlayer: LifecycleVideoView by lazy {
        val view =
            layoutInflater.inflate(R.layout.video_view, flCoverContent, false) as LifecycleVideoView
        lifecycle.addObserver(view)
        return@lazy view
    }

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>
    abstract val startPosition: Int

    abstract fun initAdapter()

    protected val mLayoutManager: PagerLayoutManager by lazy {
        PagerLayoutManager(this, OrientationHelper.VERTICAL).apply {
            setOnViewPagerListener(object : PagerLayoutManager.IreloadInterface {
                override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause()
                    }
                }

                override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                    // -1000 asks to select the current item again
                    if (position == -1000) {
                        onSelect(currentPositon, view)
                        return
                    }
                    // Skipping the current position keeps a repeated report for the same page from
                    // restarting its video.
                    if (position != currentPositon) {
                        onSelect(position, view)
                    }
                }
            })
        }
    }

    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager;
        rvVideoList.animation = null
        rvVideoList.adapter = mCommonVideoAdapter
        rvVideoList.scrollToPosition(startPosition)
        mLayoutManager.scrollToPositionWithOffset(startPosition, 0)
        // Because currentPositon now equals startPosition, a plain reload report for the start
        // page is skipped, and only the -1000 code selects it.
        currentPositon = startPosition
    }

    private var currentPositon = 0
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    final override fun initView(contentView: View?) {
        super.initView(contentView)
        getCoverLayout(flCoverContent)?.let {
            flCoverContent.addView(it)
            flCoverContent.visibility = View.VISIBLE
        }
        // initAdapter runs before initRecyView, which reads mCommonVideoAdapter; initView is
        // final, so subclasses cannot change this order.
        initAdapter()
        initRecyView()
        initOtherView()
    }

    open fun onSelect(position: Int, v: View?) {
        currentPositon = position
        // The old controller is detached and reported to the player with false before the new one
        // is reported with true, so the player passes from page to page.
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.attachController(lastSmallVideoCtroller!!, false)
        }
        // If v is null or has no controller, nothing is played and lastSmallVideoCtroller stays
        // null until a later selection.
        lastSmallVideoCtroller = v?.smallVideoCtroller
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.attachController(lastSmallVideoCtroller!!, true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            val picUrl = mCommonVideoAdapter.data[position].videoCover
            val playUrl = mCommonVideoAdapter.data[position].playUrl
            mVideoPlayer.setUp(playUrl, null, false)
            mVideoPlayer.startPlay()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {


    }

    override fun isToolBarEnable(): Boolean {
        return false
    }
    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }
    open fun initOtherView(){}
}
