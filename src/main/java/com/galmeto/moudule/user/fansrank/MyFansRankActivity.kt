/*
 * Builds two FansRankDetailFragment pages, for the "week" and "total" types, each tagged with its
 * type so recreation reuses them, and adds the missing ones in one transaction. The tab listener
 * is added before the tabs, so adding the first tab selects it and calls showPage(0). showPage
 * shows one page, hides the other and sets userVisibleHint, so only the shown page counts as
 * visible.
 */
package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.support.design.widget.TabLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import kotlinx.android.synthetic.main.activity_fans_rank.*

/**
 * A user's (extra "uid") fans rankings, this week's and all time's, each a FansRankDetailFragment that loads when
 * its tab is shown; the total and the hide-me entry above them are the pages' to fill.
 */
@Route(path = "/userCenter/MyFansRankActivity")
class MyFansRankActivity : BaseActivity<BaseViewModel>() {

    private lateinit var pages: List<FansRankDetailFragment>

    override fun requestLayoutId() = R.layout.activity_fans_rank

    override fun observeLiveData() {}

    override fun setViewData(savedInstanceState: Bundle?) {
        title = getString(R.string.fans_rank_title)
        // A missing uid becomes an empty string passed to both pages.
        val uid = intent.getStringExtra("uid") ?: ""
        val types = listOf("week" to R.string.fans_rank_week, "total" to R.string.fans_rank_total)
        pages = types.map {
            supportFM.findFragmentByTag(it.first) as? FansRankDetailFragment
                ?: FansRankDetailFragment.newInstance(uid, it.first)
        }
        supportFM.beginTransaction().apply {
            pages.forEachIndexed { index, page -> if (!page.isAdded) add(R.id.flFansRank, page, types[index].first) }
        }.commitNow()
        tabFansRank.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        types.forEach { tabFansRank.addTab(tabFansRank.newTab().setText(it.second)) }
    }

    private fun showPage(position: Int) {
        supportFM.beginTransaction().apply {
            pages.forEachIndexed { index, page -> if (index == position) show(page) else hide(page) }
        }.commitNow()
        // The visibility hint is set after the show and hide commit, so a page starts loading only
        // once it is shown.
        pages.forEachIndexed { index, page -> page.userVisibleHint = index == position }
    }
}
