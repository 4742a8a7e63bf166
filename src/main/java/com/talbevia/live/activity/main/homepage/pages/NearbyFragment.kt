/*
 * Shows nearby users in a two-column grid, where tapping a card either enters that user's live
 * room or opens their profile. lazyFetcher starts a list load tagged "fj", showing a loading
 * dialog only until the first result arrives, and then asks for location permission; either answer
 * triggers another load, and GPS tracking starts only when permission is granted. Loaded lists
 * reach observeLiveData through viewModel.nearbyLiveData, which feeds SmartRefreshHelper,
 * dismisses the dialog, honours the shared scroll-to-top flag and posts a stop-rotation event.
 * Pull-to-refresh reruns lazyFetcher, so initView must set smartRefreshHelper before any data
 * arrives.
 */
package com.talbevia.live.activity.main.homepage.pages

import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*
import android.Manifest
import android.arch.lifecycle.Observer
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.talbevia.live.activity.main.homepage.adapter.FollowPlayingAdapter
import com.talbevia.live.activity.main.homepage.adapter.NearbyAdapter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.torveto.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus

class NearbyFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    private lateinit var mAdapter: NearbyAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<NearbyModel>
    /**
     * True until the first list is observed, so the loading dialog appears only on the very first
     * fetch and not on later refreshes.
     */
    private var showLoading: Boolean = true
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )


    /**
     * Both callbacks reload the list, so the page fills whether or not location is allowed; only
     * the granted path starts GpsTracker before loading.
     */
    private fun requestLocationPermission() {
        val helper = PermissionHelper(this)
        helper.request(
            locationPermissions.listIterator(),
            object : PermissionCallback {
                override fun onGranted() {
                    GpsTracker.start()
                    viewModel.loadLiveList(getFromType())
                }

                override fun onDenied(permission: String, tips: String) {
                    viewModel.loadLiveList(getFromType())
                }
            }
        )
    }

    /**
     * Loads at once, then requests permission, whose callback loads again. A refresh from
     * SmartRefreshHelper passes null and repeats this whole sequence.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        LogUtil.log("nearbyLiveData00")
        if (showLoading) {
            LoadingDialog.getInstance().showLoadingDialog(activity, "")
        }
        viewModel.loadLiveList(getFromType())
        LogUtil.log("onPageSelected 222")
        requestLocationPermission()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        mAdapter = NearbyAdapter()
        adjustRefreshLayoutMargin()
        recycler_view.layoutManager = GridLayoutManager(context, 2)
        recycler_view.adapter = mAdapter
        // The lambda is the refresh action. It calls lazyFetcher, which skips the dialog once
        // showLoading has been cleared.
        smartRefreshHelper = SmartRefreshHelper<NearbyModel>(
            mAdapter,
            recycler_view,
            refresh_layout,
            emptyView,
            0,
            0,
            false
        ) {
          lazyFetcher(null)
        }
        recycler_view.addItemDecoration(GridItemDecoration())
        //添加滑动监听
        recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checked only when scrolling stops or settles. It reports true when the first
                // visible item is not item 0; for example, position 4 gives true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // An empty grid has no child, so nothing is reported.
                    val firstChild = recyclerView.layoutManager!!.getChildAt(0) ?: return
                    val position = recyclerView.layoutManager!!.getPosition(firstChild)
                    getRefreshListener()?.onScrollPositionChanged(position != 0)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }
        })
        // Only taps on the card view act; clicks on other child views fall through the when.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = mAdapter.data[position] ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.cardview -> {
                    //这里获取上面网络来的model里面有开播标识，然后进行判断
                    if (TextUtils.equals(model.online_live, "1")) {
                        viewModel.startEnterRoom(model)
                    } else {
                        PRouter.navigate(
                            context,
                            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", model.uid.toInt())
                        )
                    }
                }
            }
        }
    }

    override fun getFromType() = "fj"

    override fun observeLiveData() {
        super.observeLiveData()
        // Bound to this fragment's lifecycle; each emitted list goes to smartRefreshHelper, which
        // initView must already have created.
        viewModel.nearbyLiveData
            .observe(this, Observer<List<NearbyModel>> { list ->
                smartRefreshHelper.onFetchDataFinish(list)
                //加载过一次后就改成false，之后不再显示加载框
                if (showLoading) {
                    showLoading = false
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
                // The scroll-to-top flag lives on BaseHomeSubPage and is cleared after one use, so
                // only the next list delivery scrolls up.
                BaseHomeSubPage.isScrollToTop().let {
                    if (it) {
                        recycler_view.smoothScrollToPosition(0)
                        BaseHomeSubPage.setScrollToTop(false)
                    }
                }
                EventBus.getDefault().post(MessageEvent("stopRotation")) //停止刷新动画
            })
    }

    override fun handleValue(value: String) {
    }

    override fun requestLayoutId(): Int {
        return super.requestLayoutId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned by createAdapter; the grid itself is driven by mAdapter.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = FollowPlayingAdapter()
        return adapter
    }

    /**
     * Passes every item currently in the grid as ROOM_LIST, together with the chosen room, its
     * entry data and the "fj" source tag; each item is cast to LiveModel.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val rooms = arrayListOf<LiveModel>()
        mAdapter.data.forEach { model ->
            rooms.add(model as LiveModel)
        }

        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", getFromType())
                .withSerializable(
                    "ROOM_LIST",
                    rooms
                ).navigation(context,
            object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                }
            }
        )
    }

    /**
     * Gives every cell a 6dp left and top offset; only the right-hand column also gets 6dp on the
     * right. For position 3, the column is 3 % 2 = 1, so the left, top, right and bottom offsets
     * are 6, 6, 6, 0 dp; position 2 gives 6, 6, 0, 0.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val avd = view.layoutParams as RecyclerView.LayoutParams
            val position = avd.viewLayoutPosition
            val column = position % 2
            // Views without a laid-out position get no offsets.
            if (position < 0) {
                return
            }

            val mLeft = ViewUtil.dpToPx(6f)
            val mTop = mLeft

            // 每行第一列右侧不留间距
            val desiredRight =
                if (column == 0) 0 else mLeft
            val desiredBottom = 0


            outRect.set(mLeft, mTop, desiredRight, desiredBottom)


        }
    }
}
