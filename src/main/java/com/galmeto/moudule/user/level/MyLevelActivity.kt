/*
 * Shows a user's level screen: setViewData works out which user to show, falling back to the
 * signed-in user, sets the title and asks the view model to load data. observeLiveData routes the
 * two LiveData streams into bindLevelModel and bindUserInfo. The level model drives the experience
 * numbers, level badge, progress percent and colour tier. The user info drives the privilege icons
 * and the avatar. The lifecycle overrides wrap their super calls in NBS instrumentation hooks.
 */
package com.galmeto.moudule.user.level

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_my_level.*

import kotlin.jvm.JvmField

/**
 * 文件名: MyLevelActivity
 * 文件描述:我的等级
 */
@Route(path = "/userCenter/userLevel")
@NBSInstrumented
class MyLevelActivity : BaseActivity<MyLevelViewModel>() {

    /**
     * Filled by ARouter.inject in setViewData from the route extra "uid". A null or empty value
     * means the signed-in user.
     */
    @Autowired(name = "uid", required = true)
    @JvmField
    var userId: String? = null

    /**
     * 订阅等级数据与用户信息
     */
    override fun observeLiveData() {
        viewModel.userLevelLiveData.observe(this, Observer {
            it?.run { bindLevelModel(this) }
        })

        viewModel.userInfoLiveData.observe(this, Observer {
            // The !! throws if null is posted. The view model posts only from the repository's
            // success callback.
            bindUserInfo(it!!)
        })
    }

    /**
     * activity 布局id
     */
    override fun requestLayoutId(): Int = R.layout.activity_my_level

    override fun setViewData(savedInstanceState: Bundle?) {

        // Injection must run before userId is read; otherwise the route extra is never applied and
        // the screen always falls back to the current user.
        ARouter.getInstance().inject(this)
        if (TextUtils.isEmpty(userId)) {
            userId = UserInfoManager.getUserId().toString()
        }

        // Compares text forms of the ids, so an explicit uid equal to the signed-in user still
        // gets the "my level" title.
        if (userId == UserInfoManager.getUserId().toString()) {
            title = "我的等级"
        } else {
            title = "TA的等级"
        }

        // Safe to unwrap because an empty or null id was replaced just above.
        viewModel.loadUser(userId!!)
    }

    /**
     * 刷新当前用户信息
     */
    private fun MyLevelActivity.bindUserInfo(it: UserInfo) {
        // From level 5 up, two privilege icons switch to gold variants and two labels take a
        // darker colour. Below 5 the layout defaults remain.
        if (it.level >= 5) {
            chatIconImg.setImageResource(R.drawable.mylevel_icon_privilege_gold_2)
            roomIconImg.setImageResource(R.drawable.mylevel_icon_privilege_gold_3)
            tvMyLevel9.setTextColor(resources.getColor(R.color.color_5b5b5b))
            tvMyLevel11.setTextColor(resources.getColor(R.color.color_5b5b5b))
        }
        ImageLoader.with(this)
            .load(it.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(circleImageView)
    }

    /**
     * 刷新当前数值
     */
    @SuppressLint("SetTextI18n")
    private fun MyLevelActivity.bindLevelModel(it: UserLevelModel) {
        var string = it.exp.toString()
        tvNowExp.text = string
        // exp plus nextexp is the total needed for the next level, e.g. exp 120 and nextexp 80
        // show 120 and 200.
        string = (it.exp + it.nextexp).toString()
        tvNextExp.text = string
        string =
                "距离下一等级还需" + it.nextexp.toString() + "经验"
        tvNeedExp.text = string
        // Levels above 100 show no number, but the badge background from Utility.getSmallLevelBg
        // is still set.
        if (it.lev > 100) {
            tvUserLevel.text = ""
        } else {
            string = it.lev.toString()
            tvUserLevel.text = string
        }
        tvUserLevel.setBackgroundResource(Utility.getSmallLevelBg(it.lev))
        // The font is read from assets each time a level model is bound.
        val myFont = Typeface.createFromAsset(assets, "DINCond-Bold.otf")
        tvUserLevel.setTypeface(myFont)
        //计算经验值百分比
        val percent = if (it.nextexp == 0) {
            0
        } else {
            // Integer percent of the way to the next level: exp 120 and nextexp 80 give 12000 /
            // 200 = 60. A nextexp of 0 yields 0 through the branch above.
            it.exp * 100 / (it.exp + it.nextexp)
        }
        levelProgressBar.setProgress(percent)
        //设置进度条drawable背景
        val lev = it.lev
        // Colour tiers are 0–29, 30–59, 60–89 and 90–99. Any other level, including 100 and above
        // or a negative value, uses the last drawable.
        when (lev) {
            in 0..29 -> {
                levelProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.level_50b4ff_progressbar))
            }
            in 30..59 -> {
                levelProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.level_0cd986_progressbar))
            }
            in 60..89 -> {
                levelProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.level_d741ff_progressbar))
            }
            in 90..99 -> {
                levelProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.level_ff2e87_progressbar))
            }
            else -> {
                levelProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.level_ff4c24_progressbar))
            }
        }
        //用户等级权益
        tvMyLevel12.text = EnvironmentConfig.linkMicLevel.toString() + "级解锁"
        // Both privilege labels show the same EnvironmentConfig.linkMicLevel threshold.
        tvMyLevel10.text = EnvironmentConfig.linkMicLevel.toString() + "级解锁"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Tracing starts before super.onCreate and the end hook runs after it, bracketing the base
        // class's creation work.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {

        // Begin and end hooks surround super, as in onResume below.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
