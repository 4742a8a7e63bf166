/*
 * Shows a guide image chosen by the routed source_id extra. A button tap copies a fixed text to
 * the clipboard, shows a toast and opens the WeChat client at its launcher screen. ARouter fills
 * sourceId inside setViewData before the image is picked, so the routing extra decides which
 * drawable appears. The lifecycle overrides only wrap each super call in NBS instrumentation begin
 * and end calls.
 */
package com.galmeto.module.server

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.galmeto.base.SimpleBaseActivity

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.server_wx_public_account_guide.*

@Route(path = "/server/guide")
@NBSInstrumented
class WxPublicAccountGuideActivity : SimpleBaseActivity() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    //来源页面 1:默认引导图，2：主播引导图
    @Autowired(name = "source_id", required = true)
    @JvmField
    var sourceId: Int = 1

    override fun requestLayoutId(): Int {
        return R.layout.server_wx_public_account_guide
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the switch below, because this call is what writes the routed source_id
        // into sourceId.
        ARouter.getInstance().inject(this)

        when (sourceId) {
            1 -> {
                srcImg.setImageResource(R.drawable.pic_wx_public_account)
            }
            2 -> {
                srcImg.setImageResource(R.drawable.pic_wx_public_account_anchor)
            }
        }

        btnGoWx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Copying happens before the install check in openWechat, so the text reaches the
                // clipboard and the success toast shows even when the client is missing.
                ClipboardUtil.copy(this@WxPublicAccountGuideActivity, "示例直播")
                ToastUtil.show(this@WxPublicAccountGuideActivity, "复制成功!")
                openWechat()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    private fun openWechat() {
        // When the client is absent, only a toast is shown and nothing is launched.
        if (!UShare.isInstalled(this, Platform.Wechat)) {
            //是否有微信客户端
            ToastUtil.show(this, "您还未安装微信客户端")
        } else {
            val intent = Intent()
            // An explicit component together with MAIN/LAUNCHER starts the client's launcher
            // activity directly, and NEW_TASK puts it in its own task.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            startActivityForResult(intent, 0)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the traced span.
        NBSTraceEngine.startTracing(WxPublicAccountGuideActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WxPublicAccountGuideActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WxPublicAccountGuideActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WxPublicAccountGuideActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WxPublicAccountGuideActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WxPublicAccountGuideActivity::class.java.name)
        super.onStop()
    }
}
