package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.moment.R
import com.galmeto.base.SimpleBaseActivity
import kotlin.jvm.JvmField

/**
 * ARouter opens this screen by this path and passes uid and name as extras.
 */
@Route(path = "/Moment/MomentDetailsActivity")
@NBSInstrumented
class MomentDetailsActivity : SimpleBaseActivity() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun requestLayoutId(): Int = R.layout.activity_topic_details_actvity
    @JvmField
    @Autowired(name = "uid", required = true)
    var uid: String = ""
    @JvmField
    @Autowired(name = "name", required = true)
    var name: String = ""
    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before uid and name are read. Missing extras leave them as "".
        ARouter.getInstance().inject(this)
        val fragment = MomentDetailsFragment.newInstance(uid)
        val ft = supportFragmentManager.beginTransaction()
        // replace, not add, so a fragment restored into the container is swapped out rather than
        // stacked under the new one.
        ft.replace(R.id.fl, fragment)
        ft.commit()
        // For example, name "A" gives the title "A的动态". An empty name gives just "的动态".
        val s = name + "的动态"
        setTitle(s ?: "主播动态")
    }

    override fun isToolBarEnable(): Boolean = true

    override fun isTitleCenter(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base class's setup is inside the measured
        // span. The end marker comes after it.
        NBSTraceEngine.startTracing(MomentDetailsActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MomentDetailsActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Begin and end markers wrap the super call so only that lifecycle step is measured.
        NBSAppInstrumentation.activityRestartBeginIns(MomentDetailsActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MomentDetailsActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MomentDetailsActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Stop is reported before super.onStop, mirroring onStart, which reports before
        // super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(MomentDetailsActivity::class.java.name)
        super.onStop()
    }
}
