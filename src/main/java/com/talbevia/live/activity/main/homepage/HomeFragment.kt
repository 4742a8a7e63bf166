/*
 * Hosts the home screen's four swipeable sub-pages under a tab strip, with search and message
 * buttons and a banner for the last live room. initData builds the page list and wires the
 * sub-page callbacks; initView then gives that list to the pager adapter, builds the tabs and
 * opens on index 1, so initData must run first. Page changes send statistics and switch the icons
 * and tab colours between a primary and a secondary theme. That choice rests on the selected index
 * and on currentPosition, which the hot page sets. Both theme methods recolour the shared
 * titleViews list, which the navigator adapter fills.
 */
package com.talbevia.live.activity.main.homepage

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.event.EventCurrentFragment
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment

class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener, ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Assigned in initData. refreshHotPage, reloadHotPage and the fade callback need it, and
     * calling them before initData throws UninitializedPropertyAccessException.
     */
    lateinit var hotHomePageFragment: HotHomePageFragment
    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }


    //顶部tab部分
    private var tabTitles = arrayOf(RandomMemu.getAttention(), RandomMemu.getHot(), RandomMemu.getNews(), RandomMemu.getNearby())

    /**
     * List order is tab order: index 0 to 3 must line up with tabTitles, with the statistics codes
     * in onPageSelected and with the pager's currentItem used in refreshCurrentPage.
     */
    private var pages = java.util.ArrayList<BaseHomeSubPage<*>>()

    /**
     * Must be set through attachRefreshListener before any sub-page reports a scroll change,
     * because the forwarding callback dereferences it with !!.
     */
    var refreshListener: RefreshListener? = null


    //皮肤内容
    val theme = ThemeConfig()
    /**
     * Holds the last value passed to onPageFade. A value of 0 means the hot tab is shown in the
     * primary theme; any other value means the secondary theme.
     */
    var currentPosition = 1;
    /**
     * Filled by getTitleView in the order the tabs are created, so a view's list index is its tab
     * index. initIndicator clears the list to keep that true when the tabs are rebuilt.
     */
    var titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    override fun initData(argments: Bundle?) {
        hotHomePageFragment = HotHomePageFragment()
        pages.add(FocusonFragment())
        pages.add(hotHomePageFragment)
        pages.add(NewestFragment())
        pages.add(NearbyFragment())

        //初始化刷新监听
        pages.forEach {
            if (it is BaseHomeSubPage<*>) {
                it.setRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onScrollPositionChanged(refreshing: Boolean) {
                        // Passes each sub-page's refreshing flag straight to the outer listener.
                        refreshListener!!.onRefresh(refreshing)
                    }
                })

            }
        }

        // The hot page reports fades here. Position 0 restores the primary theme and anything else
        // switches to the secondary theme, even when no tab change happens.
        hotHomePageFragment!!.bindChangeListener(object :
            HotHomePageFragment.ChangeListener {
            override fun onPageFade(position: Int) {
                currentPosition = position
                if (position == 0) {
                    applyPrimaryTheme()
                } else {
                    applySecondaryTheme()
                }
            }

        })
    }

    override fun initView(rootView: View?) {
        // A limit of 4 keeps every sub-page alive, so swiping between tabs does not recreate them
        // or lose their loaded lists.
        vpHomePages.setOffscreenPageLimit(pages.size)
        val adapter: CommonPagerAdapter = CommonPagerAdapter(pages, supportFM)
        vpHomePages.adapter = adapter
        initIndicator()
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        // Selecting index 1 before the listener below is added means the first display sends no
        // statistic and shows no first-charge dialog.
        vpHomePages.setCurrentItem(1)
        vpHomePages.addOnPageChangeListener(this)
    }

    override fun observeLiveData() {
        // Shows the daily-draw banner when the config says so and hides it otherwise. A null
        // config throws because of the !!.
        viewModel.configLiveModel.observe(this,
            Observer<ConfigBean> { configModel ->
                if (configModel!!.isIsShowDailyDraw) {
                    showDailyDraw()
                } else {
                    mainWebpView.visibility = View.GONE
                }
            })

    }

    override fun onClick(v: View?) {
        if (v === ivSearch) {  //搜索


            // While isXBCharge is true and isReCharge is false, the search button opens
            // FirstChargeDialog instead of routing to search.
            if(ConstantCacha.isXBCharge && !ConstantCacha.isReCharge){

                var dialog = FirstChargeDialog()

                dialog.show(fragmentManager!!)
            }else{
                PRouter.route(context!!, "/search/search")
            }


        } else if (v === ivMsg) {
            //消息
            PRouter.route(activity!!, "/message/conversation")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivMsg.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(eventCurrentFragment: EventCurrentFragment) {
        // Lets other screens switch the home tab by posting an EventCurrentFragment with the
        // wanted index.
        vpHomePages.setCurrentItem(eventCurrentFragment.index)
    }

    /**
     * Sends one statistics call per tab, keyed by the code string for each index.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            viewModel.reportLiveListStatistics("gz", "1")
        } else if (position == 1) {
            viewModel.reportLiveListStatistics("rm", "1")
        } else if (position == 2) {
            viewModel.reportLiveListStatistics("zx", "1")
        } else if (position == 3) {
            viewModel.reportLiveListStatistics("fj", "1")

            LogUtil.log("onPageSelected 11")
        }

        // While these flags hold, every swipe is pulled back to index 1. For example, a swipe to 2
        // sends "zx", then the jump back runs this method with position 1, which sends "rm" and
        // shows the dialog.
        if(ConstantCacha.isXBCharge && !ConstantCacha.isReCharge){

            vpHomePages.setCurrentItem(1)
            if(position==1){
                var dialog = FirstChargeDialog()

                dialog.show(fragmentManager!!)


                if (currentPosition == 0) {
                    applyPrimaryTheme()
                } else {
                    applySecondaryTheme()
                }
            }


        }else{
            // Only the hot tab with currentPosition 0 gets the primary theme. Any other tab, such
            // as position 2, always gets the secondary theme.
            if (position == 1 && currentPosition == 0) {
                applyPrimaryTheme()
            } else {
                applySecondaryTheme()
            }
        }




    }

    override fun onResume() {
        super.onResume()
        // The "lastliveRoome" prefs hold the room as JSON. isShow defaults to true, so stored room
        // JSON with no flag still shows the banner.
        val room = SpUtil.getSp("lastliveRoome").getString("room", "")
        val isShow = SpUtil.getSp("lastliveRoome").getBoolean("isShow", true)
        LogUtil.log("lastLive $room")
        if (!TextUtils.isEmpty(room) && isShow) {
            lastLiverRoom.visibility = View.VISIBLE
            val model = JsonUtil.fromJson<LiveModel>(
                room,
                LiveModel::class.java
            )
            lastLiverRoom.setData(model, supportFM)
        } else {
            lastLiverRoom.visibility = View.GONE
        }
        // Asks the view model for the user config on every resume. Its result reaches
        // observeLiveData and decides the daily-draw banner.
        viewModel.commonUserConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent) {
        // Reacts only to the "START_REFRESH_LIVE" message. isShown() is false when the banner or
        // any parent is hidden, so a hidden banner is not refreshed.
        if (messageEvent.getMessage().equals("START_REFRESH_LIVE")) {


            LogUtil.log("refresh_last")
            if (lastLiverRoom.isShown()) {

                lastLiverRoom.refresh()
            }
        }
    }

    /**
     * 初始化homeTab
     */
    fun initIndicator() {

        // Clears the list first so that re-running this method does not append a second set of
        // views, which would break the index match.
        titleViews.clear()
        val navigator = CommonNavigator(getContext())
        navigator.setScrollPivotX(0.7f)
        navigator.setAdapter(commonNavigatorAdapter)
        val indicator = miHomeTabs
        indicator.navigator = navigator
    }

    /**
     * 初始化顶部tab
     */

    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            // One tab per title, which must equal pages.size for the tab and pager indices to
            // match.
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val clipPagerTitleView = ScaleTransitionPagerTitleView(context)
            clipPagerTitleView.text = tabTitles[index]
            clipPagerTitleView.textSize = 22f
            val padding = ViewUtil.dp2px( 3f)
            clipPagerTitleView.setPadding(padding, 0, padding, 0)

            LogUtil.log("getTitleView indexv--> $index")
            // Registers the view so the theme methods can recolour it later.
            titleViews.add(clipPagerTitleView)

            clipPagerTitleView.normalColor = Color.parseColor(theme.getTitleSecondUnSelectColor())

            // Only the hot tab starts with the primary selected colour, to match the pager opening
            // on index 1.
            if (index == 1) {
                clipPagerTitleView.selectedColor = Color.parseColor(theme.getTitleSelectColor())
            } else {
                clipPagerTitleView.selectedColor = Color.parseColor(theme.getTitleSecondSelectColor())
            }

            clipPagerTitleView.setOnClickListener {
                // Tapping a tab moves the pager to it, and onPageSelected then handles statistics
                // and theming.
                vpHomePages.currentItem = index

            }



            return clipPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY)

            indicator.setColors(Color.parseColor("#FFFF5c91"))
            indicator.setLineHeight(2f)
            return indicator
        }
    }

    fun refreshHotPage() {
        // Hands off to the hot page's pauseAdapters.
        hotHomePageFragment.pauseAdapters()
    }

    fun refreshCurrentPage() {

        // The synthetic view can be null once the view is gone. The -1 fallback skips the fetch in
        // that case.
        val currentItem = vpHomePages?.currentItem ?: -1
        if (currentItem >= 0) {  //刷新当前展示的那一页
            pages[currentItem].fetchData()
        }
    }

    fun showDailyDraw() {
        mainWebpView.visibility = View.VISIBLE
        LogUtil.log("refresh_DAILY_DRAW")
        // Plays the daily-draw animation and opens the draw web page in a dialog on tap.
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.FLOWER_DRAW
            val fragment = WebDialogFragment.newInstance()
            fragment.setTransportModel(model)
            fragment.show(childFragmentManager)
        }

        // Sends a statistics call for the banner display. Errors are only printed and the result
        // is ignored.
        ReposityManager
            .getInstance()
            .obtainReposity(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.userId, "2", "mrhl")
            .subscribe({}, { it.printStackTrace() })

    }

    /**
     * 切换到正常皮肤
     */
    fun applyPrimaryTheme() {
        ivMsg.setImageResource(theme.getMessageIcon())
        ivSearch.setImageResource(theme.getSearchIcon())

        titleViews.forEach {

            // Index 1, the hot tab, gets the selected colour and every other tab gets the
            // unselected colour. Resetting normalColor and selectedColor makes later swipe
            // transitions use the primary palette too.
            if (titleViews.indexOf(it) == 1) {
                it.setTextColor(Color.parseColor(theme.getTitleSelectColor()))
            } else {
                it.setTextColor(Color.parseColor(theme.getTitleUnSelectColor()))
            }


            it.normalColor = Color.parseColor(theme.getTitleUnSelectColor())
            it.selectedColor = Color.parseColor(theme.getTitleSelectColor())
        }
    }

    /**
     * 切换为二级页面皮肤
     */
    fun applySecondaryTheme() {
        ivMsg.setImageResource(theme.getMessageSecondIcon())
        ivSearch.setImageResource(theme.getSearchSecondIcon())

        // Unlike the primary theme, the highlighted tab here is whichever page is currently
        // selected.
        var current = vpHomePages.currentItem

        titleViews.forEach {
            if (titleViews.indexOf(it) == current) {
                it.setTextColor(Color.parseColor(theme.getTitleSecondSelectColor()))
            } else {
                it.setTextColor(Color.parseColor(theme.getTitleSecondUnSelectColor()))
            }

            it.normalColor = Color.parseColor(theme.getTitleSecondUnSelectColor())
            it.selectedColor = Color.parseColor(theme.getTitleSecondSelectColor())
        }
    }

    fun reloadHotPage() {
        // Hands off to the hot page's resumeAdapters.
        hotHomePageFragment!!.resumeAdapters()
    }

    /**
     * Must be called before any sub-page scroll callback fires, or the forwarding code throws.
     */
    fun attachRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    interface RefreshListener {
        fun onRefresh(refreshing: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
