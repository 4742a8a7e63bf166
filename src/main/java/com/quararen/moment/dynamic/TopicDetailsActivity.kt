package com.quararen.moment.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.moment.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.TopicBean

@NBSInstrumented
class TopicDetailsActivity : SimpleBaseActivity() {
    companion object {
        fun start(context: Context, topicBean: TopicBean) {
            var intent = Intent(context, TopicDetailsActivity::class.java)
            // This key must match the one read back in setViewData.
            intent.putExtra("topicBean", topicBean)
            context.startActivity(intent)
        }
    }

    var topicBean: TopicBean? = null


    override fun requestLayoutId(): Int = R.layout.activity_topic_details_actvity

    override fun setViewData(savedInstanceState: Bundle?) {
        // Launch only through start(): if the "topicBean" extra is missing, the !! below throws.
        topicBean = intent.getParcelableExtra("topicBean")
        topicBean!!.apply {
            title = content
            var fragment = TopicDetailsFragment.newInstance(this)
            // replace() rather than add(), so running this again swaps the fragment in R.id.fl
            // instead of stacking a second one.
            supportFragmentManager.beginTransaction().replace(R.id.fl, fragment).commit()
        }
    }

    override fun isTitleCenter(): Boolean = true
    override fun isToolBarEnable(): Boolean = true

    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so the trace covers the base class's creation work,
        // and activityCreateEndIns closes it afterwards.
        NBSTraceEngine.startTracing("com.quararen.moment.dynamic.TopicDetailsActivity")
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.quararen.moment.dynamic.TopicDetailsActivity")
        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.quararen.moment.dynamic.TopicDetailsActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.quararen.moment.dynamic.TopicDetailsActivity")
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The start is reported before super.onStart, matching the begin-then-super order of the
        // other lifecycle hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted("com.quararen.moment.dynamic.TopicDetailsActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped("com.quararen.moment.dynamic.TopicDetailsActivity")
        super.onStop()
    }

}
