package com.talbevia.live.activity.main

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.im.IMManager
import com.galmeto.module.chat.conv.ConversationListFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.openSingleLiveRoom
import com.talbevia.live.activity.main.uninopage.UninoFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.FirstPushDialog
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: a bottom bar of tabs over their pages, and the popups that MainViewModel's data calls for
 * (update, activity, recommended anchor); it also keeps the recharge flags that the first-charge gate reads.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>() {

    private class Tab(val button: View, val create: () -> Fragment)

    private lateinit var tabs: List<Tab>
    private var current: Fragment? = null
    /** While the home list is scrolled away from its top, the home tab refreshes the list. */
    private var homeRefreshes = false

    override fun isToolBarEnable() = false

    override fun requestLayoutId() = R.layout.activity_main

    override fun observeLiveData() {
        viewModel.updataLiveData.observe(this, Observer {
            it?.let { model -> UpdateHelper(this, "$packageName.fileProvider").showUpdate(model, false) }
        })
        viewModel.activeModel.observe(this, Observer { it?.let { model -> ActiveDialog.newInstance(model).show(supportFM) } })
        viewModel.fineQualityAnchorLiveData.observe(this, Observer { it?.let { model -> showFirstPush(model) } })
        viewModel.xiaobaoSwitchLiveData.observe(this, Observer { it?.let { ConstantCacha.isXBCharge = it.isSwitchs } })
        viewModel.isRechargeLiveData.observe(this, Observer { it?.let { ConstantCacha.isReCharge = it.isRecharge } })
        viewModel.linkMicLevel.observe(this, Observer { it?.let { EnvironmentConfig.linkMicLevel = it } })
        viewModel.unreadCountLiveData.observe(this, Observer {
            tvUnread.visibility = if (it != null && it > 0) View.VISIBLE else View.GONE
        })
        viewModel.enterModelLiveData.observe(this, Observer { wrap ->
            wrap?.let { openSingleLiveRoom(this, it.liveModel, it.entenModel) }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        tabs = listOf(Tab(tabHome) {
            HomeFragment().apply {
                attachRefreshListener(object : HomeFragment.RefreshListener {
                    override fun onRefresh(refreshing: Boolean) {
                        homeRefreshes = refreshing
                        this@MainActivity.tabHome.setText(if (refreshing) R.string.tab_refresh else R.string.tab_home)
                    }
                })
            }
        }, Tab(tabGuild) { UninoFragment() },
            Tab(tabMessage) { ConversationListFragment.newInstance("") })
        tabs.forEachIndexed { index, tab ->
            tab.button.setOnClickListener {
                val home = current as? HomeFragment
                if (index == 0 && home != null && homeRefreshes) home.refreshCurrentPage() else showTab(index)
            }
        }
        showTab(0)

        UserInfoManager.loginModel?.let { IMManager.getInstance().login(it.uid.toString(), it.token) }
        viewModel.checkUpdate()
        viewModel.loadActiveModel()
        viewModel.loadSwitchs()
        viewModel.loadShowMessageSwitchs()
        viewModel.checkRecharge()
        viewModel.loadSignList()
        viewModel.checkFineQualityAnchor()
        viewModel.loadGrabPattern()
        viewModel.initLinkMicLevel()
    }

    private fun showTab(index: Int) {
        val tag = "tab$index"
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
            ?: tabs[index].create().also { transaction.add(R.id.mainContainer, it, tag) }
        transaction.show(fragment).commitNow()
        current = fragment
        tabs.forEachIndexed { i, tab -> tab.button.isSelected = i == index }
    }

    private fun showFirstPush(liveModel: LiveModel) {
        FirstPushDialog.newInstance(liveModel).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, result: Any) {
                viewModel.enterRoom(result as LiveModel)
            }
        }).show(supportFM)
    }

    override fun onDestroy() {
        viewModel.removeListeners()
        super.onDestroy()
    }
}
