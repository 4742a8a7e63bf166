/*
 * Fragment form of the paged video list, with the same shared player, pager listener and onSelect
 * hand-off, plus pull-to-refresh and paging through SmartRefreshHelper. initView builds the helper
 * around the adapter and layout views, adds the cover, and runs initAdapter, initRecyView and
 * initOtherView. It then calls refresh(), whose page requests reach the subclass's getData. Views
 * are looked up with requireView(), so these members work only while the fragment's view exists.
 * Starting playback after a selection goes through onSelectsStartPlay.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.item_album_video.view.*

abstract class AbsVideoListFragment<T : PlayAble> : SimpleBaseFragment() {
    // Looked up once on first access and cached after that.
    protected val recyContent by lazy {
        requireView().findViewById<FrameLayout>(R.id.flRecyContent)
    }
    // Inflated against flCoverContent only for layout params, and observed by the fragment's
    // lifecycle from first use.
    protected val mVideoPlayer: LifecycleVideoView by lazy {
        val view =
            layoutInflater.inflate(
                R.layout.video_view,
                requireView().findViewById<FrameLayout>(R.id.flCoverContent),
                false
            ) as LifecycleVideoView
        lifecycle.addObserver(view)
        return@lazy view
    }

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>
    abstract val startPosition: Int

    abstract fun initAdapter()

    protected val mLayoutManager: PagerLayoutManager by lazy {
        PagerLayoutManager(requireContext(), OrientationHelper.VERTICAL).apply {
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
                    if (position != currentPositon) {
                        onSelect(position, view)
                    }
                }
            })
        }
    }

    private fun initRecyView() {
        requireView().findViewById<RecyclerView>(R.id.rvVideoList).layoutManager = mLayoutManager;
        requireView().findViewById<RecyclerView>(R.id.rvVideoList).animation = null
        requireView().findViewById<RecyclerView>(R.id.rvVideoList).adapter = mCommonVideoAdapter
        // currentPositon is set even for 0, but the scroll runs only for a non-zero start, since a
        // fresh list already shows item 0.
        currentPositon = startPosition
        if (currentPositon != 0) {
            requireView().findViewById<RecyclerView>(R.id.rvVideoList).scrollToPosition(startPosition)
            mLayoutManager.scrollToPositionWithOffset(startPosition, 0)
        }
    }

    private var currentPositon = 0
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    lateinit var smartRefreshHelper: SmartRefreshHelper<T>
    final override fun initView(contentView: View?) {
        // mCommonVideoAdapter is read here, before initAdapter runs, so it must already be
        // available when initView starts. The numeric and boolean arguments pass to
        // SmartRefreshHelper unchanged.
        smartRefreshHelper = SmartRefreshHelper(
            mCommonVideoAdapter, requireView().findViewById<RecyclerView>(R.id.rvVideoList),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout), requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            1, 0, true
        ) {
            // Each page number the helper asks for goes to the subclass's getData.
            getData(it)
        }
        getCoverLayout(
            requireView().findViewById<FrameLayout>(
                R.id.flCoverContent
            )
        )?.let {
            requireView().findViewById<FrameLayout>(R.id.flCoverContent).addView(it)
            requireView().findViewById<FrameLayout>(R.id.flCoverContent).visibility = View.VISIBLE
        }
        initAdapter()
        initRecyView()
        initOtherView()
        // Refresh runs last so the adapter and the RecyclerView are set up before the first data
        // arrives.
        smartRefreshHelper.refresh()
    }

    override fun onDestroyView() {
        // mLayoutManager is lazy and outlives the view, and a LayoutManager can belong to only one
        // RecyclerView. It is released here, before super, while requireView() still returns the
        // view.
        requireView().findViewById<RecyclerView>(R.id.rvVideoList).layoutManager = null
        super.onDestroyView()
    }

    open fun onSelect(position: Int, v: View?) {
        // The previous controller is detached and reported to the player with false, then the
        // controller from v is reported with true.
        currentPositon = position
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.attachController(lastSmallVideoCtroller!!, false)
        }
        lastSmallVideoCtroller = v?.smallVideoCtroller
        // If v is null or lacks a controller, no URL is set and no play starts.
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.attachController(lastSmallVideoCtroller!!, true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            val picUrl = mCommonVideoAdapter.data[position].videoCover
            // position must be a valid index into mCommonVideoAdapter.data, or this lookup throws.
            val playUrl = mCommonVideoAdapter.data[position].playUrl
            mVideoPlayer.setUp(playUrl, null, false)
            onSelectsStartPlay()
        }
    }

    // Hook called after the play URL is set. Overrides that skip mVideoPlayer.startPlay() change what
    // happens once an item is selected.
    open fun onSelectsStartPlay() {
        mVideoPlayer.startPlay()
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_refresh_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {


    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

    open fun initOtherView() {}
    abstract fun getData(page: Int)
}
