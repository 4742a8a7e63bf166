/*
 * The view model loads the medals once at setup. When they arrive, showCategories builds one page
 * per distinct new_category in first-seen order, adds a tab for each and shows the first page. Tab
 * selection swaps pages with show and hide in one transaction. pages keeps the same order as the
 * tabs, so a tab position is a page index.
 */
package com.galmeto.moudule.user.achievement

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.design.widget.TabLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_achievement.*

/**
 * My achievements: a tab per medal category, each an AchievementFragment of that category's medals.
 */
@Route(path = "/userCenter/myAchievement")
class MyAchievementActivity : BaseActivity<MyAchievementViewModel>() {

    private val pages = mutableListOf<AchievementFragment>()

    override fun requestLayoutId() = R.layout.activity_my_achievement

    override fun observeLiveData() {
        viewModel.achievementLiveData.observe(this, Observer { it?.let { showCategories(it) } })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = getString(R.string.achievement_title)
        tabAchievement.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewModel.loadAchievements()
    }

    private fun showCategories(model: AchievementModel) {
        // Only the first value builds pages; later values are ignored here, so pages and tabs are
        // never duplicated.
        if (pages.isNotEmpty()) return
        val categories = model.medalsItems.items.map { it.new_category }.distinct()
        val transaction = supportFM.beginTransaction()
        categories.forEach { category ->
            (supportFM.findFragmentByTag(category) as? AchievementFragment ?: AchievementFragment()).also {
                pages.add(it)
                if (!it.isAdded) transaction.add(R.id.flAchievement, it, category)
            }
        }
        // commitNow attaches the fragments before updateAchievements and showPage use them.
        transaction.commitNow()
        categories.forEachIndexed { index, category ->
            pages[index].updateAchievements(model, category)
            // The first tab is added already selected.
            tabAchievement.addTab(tabAchievement.newTab().setText(category), index == 0)
        }
        showPage(0)
    }

    private fun showPage(position: Int) {
        val transaction = supportFM.beginTransaction()
        pages.forEachIndexed { index, page -> if (index == position) transaction.show(page) else transaction.hide(page) }
        transaction.commitNow()
    }
}
