/*
 * Shows two web pages, member and noble, in a ViewPager under a two-title tab strip. setViewData
 * injects the route extras first and then builds the noble page URL from them. It also makes the
 * member page open links containing "qymember" in a separate WebActivity, and selects the noble
 * tab when a VIP level was passed. Each onResume asks the view model to reload the user's honor
 * data.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.provide.GiftModelProvide
import com.galmeto.moudule.user.R

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_vip_noble.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import web.WebActivity
import web.WebFragment

@Route(path = "/userCenter/VipNobleActivity")
class VipNobleActivity : BaseActivity<VipNobleViewModel>() {

    /**
     * A value above 0 appends viplevel to the noble URL; any nonzero value opens the noble tab.
     */
    @JvmField
    @Autowired(required = false)
    var pageVipLevel: Int? = 0

    /**
     * Forwarded as auid to the recharge page opened from the member tab.
     */
    @JvmField
    @Autowired(name = "aUid", required = false)
    var targetUserId: String? = "0"

    @JvmField
    @Autowired(name = "type", required = false)
    var memberType: Int? = 0

    @JvmField
    @Autowired(name = "order_num", required = false)
    var orderNum: Int? = 0

    /**
     * Index order must match the fragment list: 0 is the member page and 1 is the noble page.
     */
    private val tabTitles = listOf("会员", "贵族")


    override fun requestLayoutId(): Int {
        return R.layout.activity_vip_noble
    }

    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the URL building below, which reads the injected fields.
        ARouter.getInstance().inject(this)
        GiftModelProvide.reset()
        val fragments = mutableListOf<WebFragment>()

        var vipFragment = WebFragment()
        var nobleFragment = WebFragment()

        fragments.add(vipFragment)
        fragments.add(nobleFragment)

        val adapter = CommonPagerAdapter(fragments,
                supportFM)

        vpVipNoble.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        //绘制自定义导航栏
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = MyCommonNavigatorAdapter()

        // Binding keeps the tab strip and pager in step for both swipes and title taps.
        tabVipNoble.navigator = commonNavigator
        ViewPagerHelper.bind(tabVipNoble, vpVipNoble)
        viewModel.updateQyWeiXin()
        val nobleModel = WebTransportModel()
        // Both base URLs end in "?". type is always appended first, so the later parameters can
        // start with "&". For example, memberType 2, pageVipLevel 3 and orderNum 0 give
        // NOBLE_MEMBER?type=2&viplevel=3.
        nobleModel.url = WebUrlConfig.NOBLE_MEMBER + "?"
        val vipModel = WebTransportModel()
        vipModel.url = WebUrlConfig.VIP_MEMBER + "?"
        if (memberType != 0) {
            nobleModel.url = nobleModel.url + "type=${memberType}"
        } else {
            nobleModel.url = nobleModel.url + "type=${0}"
        }
        // Elvis binds tighter than the comparison, so this reads as (pageVipLevel ?: 0) > 0 and
        // treats null as 0.
        if (pageVipLevel ?: 0 > 0) {
            nobleModel.url = nobleModel.url + "&viplevel=${pageVipLevel}"
        }

        if (orderNum != 0) {
            nobleModel.url = nobleModel.url + "&ordernum=${orderNum}"
        }

        nobleFragment.setTransportModel(nobleModel)
        vipFragment.setTransportModel(vipModel)
        // Only the member page gets this hook. Returning true keeps its web view from loading the
        // link itself.
        vipFragment.setOverrideUrlCallBack(object : WebFragment.OverrideUrlCallBack{
            override fun shouldOverride(view: WebView?, url: String?): Boolean {
                url?.let {
                    // Any URL containing "qymember" opens in a new WebActivity titled for recharge
                    // and carrying the target user id.
                    if (it.contains("qymember")){
                        //用户跳转到升级
                        val model = WebTransportModel()

                        model.title = "会员充值"
                        model.auid = targetUserId
                        model.url = url
                        WebActivity.start(this@VipNobleActivity, model)
                        return true
                    }
                }
                return false
            }
        })
        ivBack.setOnClickListener {
            onBackPressed()
        }

        // Runs after the adapter is attached, so the chosen page exists. Noble is index 1.
        if (pageVipLevel != 0) {
            vpVipNoble.currentItem = 1
        } else {
            vpVipNoble.currentItem = 0
        }
    }


    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the recharge page refreshes the honor data.
        viewModel.loadVipHonor()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Supplies one colored title per tabTitles entry and no indicator, since getIndicator returns
     * null. Tapping a title switches the pager to that index.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = tabTitles[index]
            colorTransitionPagerTitleView.textSize = 18f
            colorTransitionPagerTitleView.selectedColor = Color.WHITE
            colorTransitionPagerTitleView.setOnClickListener {
                vpVipNoble.currentItem = index
            }
            // The title blends between this grey and white as the pager scrolls between pages.
            colorTransitionPagerTitleView.normalColor = Color.parseColor("#9B9B9B")
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }
}
