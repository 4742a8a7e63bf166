/*
 * Builds the hot tab of the live home page: a two-column grid whose single header holds a banner,
 * four shortcut tiles, a top and a bottom anchor grid, and a horizontal new-recommendation strip.
 * initView wires the adapters, click handlers and a scroll listener, and observeLiveData pushes
 * view-model results into the header adapters. Loading starts from lazyFetcher or fetchData, and a
 * "refresh" EventBus message reloads the data. Each item click sets listType before calling
 * viewModel.startEnterRoom, and gotoRoom reads listType to choose which adapters' data become the
 * room list sent to the live room. Scrolling fades the page background and reports the fade state
 * to an optional ChangeListener.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.BannerHolderCreator
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ibanner.Banner
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.LoadingDialog
import com.tencent.imsdk.TIMConversationType
import java.io.Serializable
import kotlinx.android.synthetic.main.layout_refresh_hot_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebActivity

/**
 * The main grid's adapter comes from createAdapter; everything above it in the page lives in one
 * header view added to that adapter.
 */
class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {


    /**
     * Assigned in createAdapter; initView, the click handler and gotoRoom all read this lateinit
     * field, so they fail if createAdapter has not run first.
     */
    private lateinit var adapter : HotAnchorAdapter
    private lateinit var adapterBottom : HotAnchorAdapter
    private lateinit var adapterTop : HotAnchorAdapter


    /**
     * Holds a NewrecomAdapter; its data alone becomes the room list when listType is 1.
     */
    private lateinit var newrecomAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>

    private var switchView: View? = null
    private var currentValue: String = ""
    private var banner: Banner? = null
    private var topRecycler: MaxRecyclerView? = null
    private var bottomRecycler: MaxRecyclerView? = null
    private var newRecomRecycler: MaxRecyclerView? = null
    private var extraRecycler: MaxRecyclerView? = null
    private var newrecomLayout: ConstraintLayout? = null

    /**
     * Keeps the returned instance in the field, so the header, the layout type and the item
     * listener set in initView all go to this same adapter.
     */
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter=HotAnchorAdapter();
        return adapter;
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_hot_home
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun handleValue(value: String) {

    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        LoadingDialog.getInstance().showLoadingDialog(activity, "")

        // Two columns for the main anchor grid; the header is added through the adapter, not as a
        // grid cell of its own.
        val gridLayoutManager = GridLayoutManager(context, 2)
        recycler_view.layoutManager = gridLayoutManager
        // Passing recycler_view with attachToRoot false gives the header suitable layout params
        // without attaching it; it is attached later through addHeaderView.
        val headerView = LayoutInflater.from(context).inflate(
            R.layout.layout_hot_page_header,
            recycler_view, false
        )
        //顶部banner
        banner = headerView.findViewById(R.id.bannerView)
        // findViewById returns null if the header layout has no such id, so the indicator margin
        // is only set when the banner exists.
        if (banner != null) {
            val layoutParams = banner!!.getIndicatorLayoutParams()
            layoutParams.bottomMargin = ViewUtil.dp2px(2f)
            banner!!.setIndicatorLayoutParams(layoutParams)
        }
        val clAbourUnionHall = headerView.findViewById<View>(R.id.clAbourUnionHall)
        val clPlatformRanking = headerView.findViewById<View>(R.id.clPlatformRanking)
        val clIntegralMall = headerView.findViewById<View>(R.id.clIntegralMall)
        val clActive = headerView.findViewById<View>(R.id.clActive)
        newrecomLayout = headerView.findViewById<View>(R.id.newrecomlayout) as ConstraintLayout
        topRecycler = headerView.findViewById(R.id.recyclertop)
        // webp_back comes from the fragment layout through synthetic access and is null-checked
        // before the animated background is loaded.
        val layoutback = webp_back
        if (layoutback != null)
            layoutback.loadRes(R.drawable.hot_back)
        webp_back?.setAutoPlay(true)
        val gridLayoutManagertop = GridLayoutManager(context, 2)
        if (topRecycler != null)
            topRecycler!!.layoutManager = gridLayoutManagertop
        if (topRecycler != null)
            topRecycler!!.addItemDecoration(NewestFragment.GridItemDecoration())
        adapterTop = HotAnchorAdapter()
        //设置热门推荐 的type
        adapterTop.changeLayoutType(0)
        adapterTop.bindToRecyclerView(topRecycler)
        bottomRecycler = headerView.findViewById(R.id.recyclerbottom)
        val gridLayoutManagerbottom = GridLayoutManager(context, 2)
        if (bottomRecycler != null)
            bottomRecycler!!.layoutManager = gridLayoutManagerbottom
        if (bottomRecycler != null)
            bottomRecycler!!.addItemDecoration(NewestFragment.GridItemDecoration())
        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(bottomRecycler)
        adapterBottom.changeLayoutType(1)
        newRecomRecycler = headerView.findViewById(R.id.recycler)
        if (newRecomRecycler != null)
            newRecomRecycler!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        if (newRecomRecycler != null)
            newRecomRecycler!!.addItemDecoration(NewRecomItemDecoration())
        newrecomAdapter = NewrecomAdapter()
        if (newRecomRecycler != null)
            newRecomRecycler!!.adapter = newrecomAdapter
        banner?.setHolderCreator(BannerHolderCreator())
        // Adding the header to the main adapter makes the banner, tiles and sub-lists scroll
        // together with the main grid.
        adapter.addHeaderView(headerView)

        //热门页面的适配器
        adapter.bindToRecyclerView(recycler_view as RecyclerView)
        adapter.changeLayoutType(2)
        recycler_view.addItemDecoration(NewestFragment.GridItemDecoration())
        // Each tile first sends a statistics call with its own code, then navigates. The call is
        // subscribed without waiting, and its errors are only printed, so navigation goes ahead
        // either way.
        clIntegralMall.setOnClickListener { v ->
            //积分商城
            //integral mall
            ReposityManager.getInstance().obtainReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "2", "jfsc").subscribe({}, { it.printStackTrace() })
            val model = WebTransportModel()
            model.url = WebUrlConfig.WEB_MALL
            WebActivity.start(context, model)
        }
        //点击公会大厅
        clAbourUnionHall.setOnClickListener { view ->
            //guild hall
            ReposityManager.getInstance().obtainReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "2", "ghdt").subscribe({}, { it.printStackTrace() })
            // Users for whom isNormal is true are sent to the guild application list. All others
            // open the guild's group chat, keyed by the group id from GuildInfoManager.
            if (GuildInfoManager.isNormal()) {
                PRouter.navigate(context, ARouter.getInstance().build("/guild/ApplyGuildList").withString("from", "home"))
            } else {
                PRouter.navigate(context,
                    ARouter.getInstance().build("/message/group_chat").withSerializable("conv_type", TIMConversationType.Group)
                        .withString("conv_peer", GuildInfoManager.getGroupId()))
            }
        }
        //活动
        clActive.setOnClickListener { view ->
            //活动
            PRouter.navigate(context, "/main/ActiveActivity")
        }

        //排行榜
        clPlatformRanking.setOnClickListener { view ->
            //platform ranking
            ReposityManager.getInstance().obtainReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "2", "ptph").subscribe({}, { it.printStackTrace() })
            PRouter.navigate(context, "/main/RankListActivity")
        }

        //主体直播间条目点击
        adapter.setOnItemClickListener { _, view, position ->
            val liveModel=adapter.data[position]
            listType=0
            viewModel.startEnterRoom(liveModel)
        }
        adapterTop.setOnItemClickListener { adapter, view, position ->
            val liveModel = adapterTop.data[position]
            listType = 0
            // While isXBCharge is set and isReCharge is not, a non-manager who taps position 0 or
            // 1 sees the first-charge dialog instead of entering. For example, position 1 opens
            // the dialog and position 2 enters the room. Managers always enter. getUserInfo is
            // force-unwrapped here.
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                if (UserInfoManager.getUserInfo()!!.isManager) {
                    viewModel.startEnterRoom(liveModel)
                } else {
                    if (position == 0 || position == 1) {
                        FirstChargeDialog().show(fragmentManager!!)
                    } else {
                        viewModel.startEnterRoom(liveModel)
                    }
                }
            } else {
                viewModel.startEnterRoom(liveModel)
            }

        }
        adapterBottom.setOnItemClickListener { adapter, view, position ->
            val liveModel = adapterBottom.data[position]
            listType = 0
            viewModel.startEnterRoom(liveModel)
        }

        // listType 1 limits the room list in gotoRoom to the new-recommendation items.
        newrecomAdapter.setOnItemClickListener { adapter, view, position ->
            val liveModel=newrecomAdapter.data[position]
            listType=1
            viewModel.startEnterRoom(liveModel)

        }

        // Only the three HotAnchorAdapter instances observe the fragment lifecycle.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)

        // Fades the page background out while the list is scrolled away from the top
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Estimates the scroll offset as the first visible position times that child's height,
            // minus the child's top. At position 0 with top -300, the offset is 300.
            // GridLayoutManager extends LinearLayoutManager, so the check passes for this list.
            // The result is exact only when items share a height, and the force-unwrap throws if
            // no view is found at that position.
            fun getScrollYDistance(mRecyclerView: RecyclerView): Int {
                if (mRecyclerView.layoutManager != null && mRecyclerView.layoutManager is LinearLayoutManager) {
                    val manager = mRecyclerView.layoutManager as LinearLayoutManager
                    val position = manager.findFirstVisibleItemPosition()
                    val firstVisibleChildView = manager.findViewByPosition(position)
                    return position * firstVisibleChildView!!.height - firstVisibleChildView.top
                }
                return 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                LogUtil.d("onScrolled--> dx$dx")
                val childAt = recyclerView.layoutManager!!.getChildAt(0)
                if (childAt != null) {
                    val position = recyclerView.layoutManager!!.getPosition(childAt)
                    getRefreshListener()?.onScrollPositionChanged(position != 0)
                }
                // getChildAt(0) is the first attached child, so position 0 means the header is
                // still on screen.
                val firstChild = recyclerView.layoutManager!!.getChildAt(0)
                if (firstChild != null) {
                    val position = recyclerView.layoutManager!!.getPosition(firstChild)
                    getRefreshListener()?.onScrollPositionChanged(position != 0)
                    val distance = getScrollYDistance(recyclerView)
                    LogUtil.d("onScrolled--> recyclerView$distance position--> $position")
                    // While the header is visible and the offset is at most 1500, alpha falls
                    // linearly. At 300 it is 1 - 300/1500 = 0.8, and at 1500 it is 0. Past that,
                    // both backgrounds are hidden and the listener gets 1 instead of 0.
                    if (distance <= 1500 && position < 1) {
                        val alpha = 1 - distance / 1500f
                        iv_back.alpha = alpha
                        webp_back.alpha = alpha
                        if (showProhibitDialog() != null) {
                            showProhibitDialog()?.onPageFade(0)
                        }
                    } else {
                        iv_back.alpha = 0f
                        webp_back.alpha = 0f
                        if (showProhibitDialog() != null) {
                            showProhibitDialog()?.onPageFade(1)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

    }

    /**
     * Asks for the shop switch and the home data, then broadcasts START_REFRESH_LIVE so
     * subscribers start refreshing the live list.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.getShopSwitch()
        viewModel.loadHomeData()
        //启动直播列表刷新
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Reuses lazyFetcher with no saved state, so a manual fetch runs the same three steps.
     */
    override fun fetchData() {
        lazyFetcher(null)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        //热banner
        viewModel.bannerLiveData.observe(this, Observer { b ->
            if (b != null) {
                if (b.isEmpty()) {
                    banner?.visibility = View.GONE
                } else {
                    banner?.visibility = View.VISIBLE
                    banner?.setPages(b)
                }
            }
        })
        viewModel.shopSwitchLiveData.observe(this, Observer { aBoolean ->
            if (aBoolean != null) {
                switchView?.visibility = if (aBoolean.isSwitchs) View.VISIBLE else View.GONE
            }
        })
        // Copies the list into a mutable one for the adapter. A null value passes null through.
        viewModel.topLiveData.observe(this, Observer { data ->
            adapterTop.setNewData(data?.toMutableList())
        })
        viewModel.bottomLiveData.observe(this, Observer { data ->
            adapterBottom.setNewData(data?.toMutableList())
        })
        // A null value changes nothing; an empty list hides the whole new-recommendation block.
        viewModel.newrecomLiveData.observe(this, Observer { data ->
            if (data != null) {
                if (data.isEmpty()) {
                    newrecomLayout?.visibility = View.GONE
                } else {
                    newrecomLayout?.visibility = View.VISIBLE
                    newrecomAdapter.setNewData(data)
                }
            }
        })

    }
    /**
     * Registering in onCreate and unregistering in onDestroy keeps onEvent subscribed even while
     * the view is destroyed and recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    /**
     * Set by the item click handlers just before startEnterRoom; gotoRoom reads it to build the
     * room list.
     */
    private var listType: Int = 0
    /**
     * For listType 0 the list is top, then bottom, then main items in that order. For 1 it is the
     * new-recommendation items, and for any other value it stays empty. The list, the entered
     * model, its enter model and fromType are all put into the route extras.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val list = ArrayList<LiveModel?>()
        when (listType) {
            0 -> {
                list.addAll(adapterTop.data)
                list.addAll(adapterBottom.data)
                list.addAll(adapter.data)
            }
            1 -> {
                list.addAll(newrecomAdapter.data)
            }
            else -> {
            }
        }
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", getFromType() as Serializable)
            .withSerializable("ROOM_LIST", list as Serializable)
        // GotoRoomCallback is passed as the navigation callback.
        PRouter.navigate(context, postcard, GotoRoomCallback()
        )
    }

    /**
     * 收到刷新直播间消息
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        LogUtil.d("收到刷新消息1")
        // The MessageEvent payload is compared by equals. Only "refresh" reloads, so the
        // START_REFRESH_LIVE message this page posts does not trigger a reload here.
        if (messageEvent.message.equals("refresh")) {
            LogUtil.d("收到刷新消息2")
            viewModel.loadHomeData()
        }
    }

    /**
     * "rm" is sent as fromType in the extras built by gotoRoom.
     */
    override fun getFromType(): String {
        return "rm"
    }
    private var changeListener: ChangeListener? = null

    /**
     * Only returns the stored listener; the scroll listener calls it to report fade state 0 or 1.
     */
    fun showProhibitDialog() :ChangeListener?{
        return changeListener
    }

    interface ChangeListener {
        fun onPageFade(alpha: Int)
    }
    /**
     * Pauses only the top and bottom grids; the main and new-recommendation adapters are left as
     * they are.
     */
    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    /**
     * Sets the same field as setChangeListener, but accepts only a non-null listener.
     */
    fun bindChangeListener(changeListener: ChangeListener) {
        this.changeListener = changeListener
    }

    /**
     * Accepts null, which clears the listener so scroll fades are no longer reported.
     */
    fun setChangeListener(changeListener: ChangeListener?) {
        this.changeListener = changeListener
    }

}
