package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.support.design.widget.TabLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.moudule.user.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import kotlinx.android.synthetic.main.activity_fans_rank.*

/**
 * A user's (extra "uid") fans rankings, this week's and all time's, each a FansRankDetailFragment; the total and
 * the hide-me entry above them are the pages' to fill.
 */
@Route(path = "/userCenter/MyFansRankActivity")
class MyFansRankActivity : BaseActivity<BaseViewModel>() {

    override fun requestLayoutId() = R.layout.activity_fans_rank

    override fun observeLiveData() {}

    override fun setViewData(savedInstanceState: Bundle?) {
        title = getString(R.string.fans_rank_title)
        val uid = intent.getStringExtra("uid") ?: ""
        val types = listOf("week" to R.string.fans_rank_week, "total" to R.string.fans_rank_total)
        vpFansRank.adapter = CommonPagerAdapter(types.map { FansRankDetailFragment.newInstance(uid, it.first) }, supportFM)
        types.forEach { tabFansRank.addTab(tabFansRank.newTab().setText(it.second)) }
        tabFansRank.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(vpFansRank))
        vpFansRank.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabFansRank))
    }
}
