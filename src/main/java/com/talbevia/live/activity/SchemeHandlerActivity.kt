/*
 * Handles deep-link intents. onCreate compares the whole incoming URI string, and only the exitApp
 * link causes a forced logout that sends the user to the login route. Every lifecycle and key
 * callback reports to the NBS instrumentation around its super call, using this class's name as
 * the key.
 */
package com.talbevia.live.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.LoadingDialog

@NBSInstrumented
class SchemeHandlerActivity: AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends at activityCreateEndIns, so the deep-link
        // handling is included in the trace.
        NBSTraceEngine.startTracing(com.talbevia.live.activity.SchemeHandlerActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        val intent = intent
        val data = intent.data
        // An intent with no URI skips all handling.
        if (data != null) {
            val scheme = data.scheme
            val host = data.host
            val path = data.path
            val uriStr = data.toString()

            // 处理deep link
            when(uriStr) {
                "qiyulive://adventure/exitApp" -> handleKickedOut(null)
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Only replaces the stored intent; the URI check runs in onCreate, so a link delivered here is
     * not acted on.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Dismisses any loading dialog, then routes from ActivityManager.getInstance().getCurrentActivity() to the login screen
     * with the tip. onLogout(2) runs after the navigation is requested.
     */
    private fun handleKickedOut(url: String?) {
        LoadingDialog.getInstance().cancelLoadingDialog()
        val postcard = ARouter.getInstance().build("/login/login").withString("tip", "您的账号于另一台手机上登录")
        PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), postcard)
        EnvironmentConfig.onLogout(2);
    }

    /**
     * The key press is reported to the agent before the default handling.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, com.talbevia.live.activity.SchemeHandlerActivity::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(com.talbevia.live.activity.SchemeHandlerActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(com.talbevia.live.activity.SchemeHandlerActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(com.talbevia.live.activity.SchemeHandlerActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other callbacks, stop is reported only before super, with no end call.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(com.talbevia.live.activity.SchemeHandlerActivity::class.java.getName())
        super.onStop()
    }

    public var traceUnit: NBSTraceUnit? = null
}
