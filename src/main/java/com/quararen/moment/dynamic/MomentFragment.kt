/*
 * Hosts a ViewPager of four moment pages with a tab strip from the magic indicator library. Three
 * pages are moment lists and the one at index 2 is the video page. pageList creates the pages
 * lazily and, as a side effect, sets momentVideoFragment, which initView triggers on its first
 * line. The navigator adapter creates the tab views and records them in titleViews. An observer on
 * DynamicPageVm.changeIndicationColor recolors those recorded tabs. Each page selection is passed
 * to DynamicPageVm.selectPage and, if one is set, to the single RefreshListener.
 */
package com.quararen.moment.dynamic

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import android.support.v4.app.Fragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.moment_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentFragment : SimpleBaseFragment() {
    /**
     * The order must match pageList. Index 2 is the video page, the same index that onPageSelected
     * and the color observer test for.
     */
    private val tabTitles = arrayOf("密切", "精选", "看秀", "即刻")

    interface RefreshListener {
        fun onRefreshStateChanged(isScroll: Boolean)
    }

    private var refreshListener: RefreshListener? = null
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     * activity!! throws if it is first read while the fragment is detached.
     */
    private val mDynamicPageVm: DynamicPageVm by lazy {
        ViewModelProviders.of(activity!!).get(DynamicPageVm::class.java)
    }

    fun getRefreshListener(): MomentFragment.RefreshListener? {
        return refreshListener
    }

    /**
     * Only pageList's initializer assigns this. startVideoPlay or pauseVideo throw
     * UninitializedPropertyAccessException if called before initView has read pageList.
     */
    private lateinit var momentVideoFragment: MomentVideoFragment

    override fun observeLiveData() {
        super.observeLiveData()
        // A value of 2 gives every tab the color_15/16 pair, while null or any other value gives
        // the color_17/18 pair, the same defaults as getTitleView. Each tab then shows its normal
        // color, except the tab whose position equals the value, which shows its selected color.
        // For example, 3 highlights the last tab and null highlights none.
        mDynamicPageVm.changeIndicationColor.observe(this
        ) { `integer` ->
            var index = 0
            for (titleView in titleViews) {
                if (`integer` == null || `integer` != 2) {
                    titleView.normalColor = resources.getColor(R.color.color_17_text)
                    titleView.setSelectedColor(resources.getColor(R.color.color_18_text))
                } else {
                    titleView.normalColor = resources.getColor(R.color.color_15_text)
                    titleView.setSelectedColor(resources.getColor(R.color.color_16_text))
                }
                titleView.setTextColor(titleView.normalColor)
                if (`integer` != null && index == `integer`) {
                    titleView.setTextColor(titleView.selectedColor)
                }
                index++
            }
        }
    }

    /**
     * Built once per MomentFragment instance, so the page fragments outlive a recreated view.
     */
    private val pageList: List<Fragment> by lazy {
        val momentVideo = MomentVideoFragment()
        momentVideoFragment = momentVideo
        listOf<Fragment>(
            MomentListFragment.newInstance("follow"),
            MomentListFragment.newInstance("hot"),
            momentVideoFragment,
            MomentListFragment.newInstance("new")
        )
    }

    override fun initData(argments: Bundle?) {}
    /**
     * getTitleView adds to this list, and onDestroyView clears it so the observer does not recolor
     * views that are gone.
     */
    private val titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    override fun initView(rootView: View?) {
        // Keeps all pages attached off-screen, so switching tabs does not tear them down.
        vpMomentPages.offscreenPageLimit = pageList.size
        vpMomentPages.adapter = CommonPagerAdapter(pageList, childFragmentManager)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.setAdapter(commonNavigatorAdapter)
        miMomentTabs.navigator = commonNavigator
        // Routes the pager's scroll and selection events to the tab indicator.
        ViewPagerHelper.bind(miMomentTabs, vpMomentPages)

        vpMomentPages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Without a listener, only the view model is told; the mask visibility stays as it
            // was.
            override fun onPageSelected(position: Int) {
                mDynamicPageVm.selectPage(position)
                if (refreshListener != null) {
                    // On the video page the mask is shown and true is reported; on every other
                    // page the mask is hidden and false is reported.
                    if (position == 2) {
                        ivMask.visibility = View.VISIBLE
                        refreshListener!!.onRefreshStateChanged(true)
                    } else {
                        ivMask.visibility = View.GONE
                        refreshListener!!.onRefreshStateChanged(false)
                    }
                }
            }

        })
        ivPublish.setOnClickListener {
            val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
            PRouter.navigation(context, postcard)
        }
        // Opens on the last page, the "new" list. The listener is already attached at this point,
        // so the change of selection goes through onPageSelected.
        vpMomentPages.currentItem = pageList.size - 1
    }

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        titleViews.clear()
    }

    /**
     * Nullable because the synthetic lookup returns null when there is no view.
     */
    val viewPager: ViewPager?
        get() = vpMomentPages

    /**
     * getCount follows tabTitles, so it must stay equal to pageList.size or tabs and pages will
     * not line up.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context)
            titleView.text = tabTitles[index]
            titleView.textSize = 19f
            val padding = ViewUtil.dp2px(2f)
            titleView.setPadding(padding, 0, padding, 0)
            titleView.normalColor = resources.getColor(R.color.color_17_text)
            titleView.setSelectedColor(resources.getColor(R.color.color_18_text))
            // Recorded so the changeIndicationColor observer can recolor this tab later.
            titleViews.add(titleView)
            titleView.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    // Selecting the pager page here also fires onPageSelected.
                    vpMomentPages.currentItem = index
                }
            })
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = QiliaoIndicator(context)
            return indicator
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.moment_fragment
    }

    /**
     * The publish button is shown only if the user has at least one of the three flags. Nothing
     * changes when there is no user info or the view is absent.
     */
    fun updatePublishVisibility() {
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null && ivPublish != null) {
            if (userInfo.isFamLeader || userInfo.isOrgLeader || userInfo.isIs_signer) {
                ivPublish.visibility = View.VISIBLE
            } else {
                ivPublish.visibility = View.GONE
            }
        }
    }

    fun startVideoPlay() {
        // The isAdded guard skips playback control while the video fragment is not attached to a
        // host.
        if (momentVideoFragment.isAdded) {
            momentVideoFragment.onSelectsStartPlay()
        }
    }

    fun pauseVideo() {
        if (momentVideoFragment.isAdded) {
            momentVideoFragment.pausePlayback()
        }
    }

    /**
     * Replaces the single listener; passing null removes it.
     */
    fun setRefreshListener(refreshListener: MomentFragment.RefreshListener?) {
        this.refreshListener = refreshListener
    }

    /**
     * Same effect as setRefreshListener, but it does not accept null.
     */
    fun registerRefreshListener(refreshListener: MomentFragment.RefreshListener) {
        this.refreshListener = refreshListener
    }
}
