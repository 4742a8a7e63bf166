/*
 * Runs the login screen. Setup makes the status bar transparent or hidden, marks the last-used
 * login method and wires the click listeners. It can also prefetch a phone number, starts an
 * update check and shows any router-supplied tip. Each login button checks a stored
 * protocol-accepted flag and, when it is missing, runs the action only after the protocol dialog
 * is accepted. LoginViewModel reports login progress through the listener registered in
 * observeLiveData, which shows and hides the loading dialog and on success routes to the main
 * screen. A delayed HideRunnable, cancelled on pause, hides a loading dialog that is still showing
 * after resume.
 */
package com.galmeto.biz.login

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.phone.live.phonelogin.OauthManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper

import kotlinx.android.synthetic.main.login_activity.*

import web.WebActivity

@Route(path = "/login/login")
@NBSInstrumented
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {
    /**
     * Filled by ARouter injection in setViewData from the "tip" intent extra; the empty default
     * means no tip dialog is shown.
     */
    @JvmField @Autowired(required = true) var tip: String = ""

    private var loadDialogAllowed: Boolean = true
    private var loginPending: Boolean = false
    /**
     * A single instance is kept so removeCallbacks can cancel exactly the runnable that
     * postDelayed queued.
     */
    private val hideRunnable: HideRunnable = HideRunnable()
    @JvmField var traceUnit: NBSTraceUnit? = null

    /**
     * Shown when the user rejects the protocol dialog; its text says login cannot continue without
     * agreeing.
     */
    private fun showProtocolDeclinedDialog() {
        CommonTipDialog.TipBuild().setContent("若不同意协议则无法继续登录哦").setTittle("提示").setPositiveText("确定")
    .build().show(supportFM)
    }

    /**
     * Each caller passes a listener whose positive callback runs the login action it was gating
     * and whose negative callback shows the declined notice.
     */
    fun showProtocolDialog(listener: BaseDialogFragment.BaseDialogListener) {
        ProtocolDialog.TipBuild().setListener(listener).build().showWithActivity(supportFM,this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the traced span includes the
        // base-class creation work.
        NBSTraceEngine.startTracing(com.galmeto.biz.login.LoginActivity::class.java.getName())
        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,"com.galmeto.biz.login.LoginActivity")
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.galmeto.biz.login.LoginActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.galmeto.biz.login.LoginActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.galmeto.biz.login.LoginActivity")
        super.onStop()
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // On API 21 and above the layout extends under a transparent status bar; older versions
        // hide the status bar with the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            window.decorView.systemUiVisibility=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.setStatusBarColor(Color.TRANSPARENT)
        } else {
            window
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        }
        // Reads the buttons' compound drawables, so it must run after the views exist.
        resizeLoginIcons()

        // All three labels are hidden first so at most one shows; a null or unrecognised
        // last_referer leaves all of them hidden.
        tvPhoneLast.visibility=View.GONE
        tvWeixinLast.visibility=View.GONE
        tvQqLast.visibility=View.GONE
        when(UserInfoManager.last_referer){
            "sy" -> {tvPhoneLast.visibility=View.VISIBLE}
            "weixin" -> {tvWeixinLast.visibility=View.VISIBLE}
            "qq" -> {tvQqLast.visibility=View.VISIBLE}
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection must come before the tip check at the end of this method, or tip would still
        // be its empty default.
        ARouter.getInstance().inject(this)

        //第三方登录
        loginByQQ.setOnClickListener(this)
        loginByWeixin.setOnClickListener(this)
        btnPhoneAccount.setOnClickListener(this)
        // Returning true marks every long press on the root view as consumed.
        mRootView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                NBSActionInstrumentation.onLongClickEventEnter(v,this)
                NBSActionInstrumentation.onLongClickEventExit()
                return true
            }
        })
        //用户隐私协议
        tvUserPrivate.setOnClickListener(this)
        tvUserAgreement.setOnClickListener(this)
        //预取流量卡号码
        if (BaseApplication.appId==72)
        {
            // Only runs for appId 72; a failure is logged with its error code and message.
            OauthManager.getInstance().prepareNum(this, object : OauthManager.PrepareNumCallBack {
                override fun onPrepareFailed(err: Int, msg: String) {
                    LogUtil.e("getNumFair$err----$msg")
                    loadDialogAllowed=false
                }

                override fun onPrepareSuccess() {
                    loadDialogAllowed=true
                }
            })
        }

        // The result arrives through updataLiveData, which is observed in observeLiveData.
        viewModel.checkUpdate()

        // Both null and "" skip the dialog; the dialog has no cancel button.
        if (!tip.isNullOrEmpty()){
            CommonTipDialog.TipBuild().setTittle("").setContent(tip).isNeedCancelBtn(false).build().show(supportFM)
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    fun resizeLoginIcons(){

        //调整微信、手机号登录的icon大小为50dp
        var statusArray: Array<Drawable> = loginByWeixin.compoundDrawables
        // Index 1 is the top drawable, so the layout must give both buttons a top drawable.
        // setCompoundDrawables keeps the 50dp square bounds set here, whereas the intrinsic-bounds
        // variant would reset them.
        statusArray[1].setBounds(0, 0, Utility.dip2px(this, 50), Utility.dip2px(this, 50))
        loginByWeixin.setCompoundDrawables(null,statusArray[1], null, null)

        statusArray = btnPhoneAccount.compoundDrawables
        statusArray[1].setBounds(0, 0, Utility.dip2px(this, 50), Utility.dip2px(this, 50))
        btnPhoneAccount.setCompoundDrawables(null,statusArray[1], null, null)
    }

    override fun observeLiveData() {
        // The handler and listener are set here so they are in place before any login call reports
        // back.
        viewModel.setActivityHandler(this)
        viewModel.setResultListener(object : LoginViewModel.LoginResultListener{
            override fun onLoginStart() {
                LogUtil.d("lgoin--onLoginStart")
                this@LoginActivity.showLoadDialog("")
            }
            // A RenovaceException with code 500 shows a dialog asking the user to bind an existing
            // account before one-tap phone login. Every other error shows a toast built from
            // Utility.getErrMsg. The loading dialog is hidden on every path.
            override fun onLoginError(e: Throwable) {
                LogUtil.d("lgoin--onLoginFailed")
                if (e is RenovaceException) {
                    if (e.code == 500) {
                        CommonTipDialog.TipBuild().setTittle("提示")
                                .setContent("请先绑定已有账号，再使用手机号一键登录，平台暂不支持手机号注册").isNeedCancelBtn(false).build().show(supportFM)
                    } else {
                        ToastUtil.show(this@LoginActivity, "登录失败\n" + Utility.getErrMsg(e.message))
                    }
                } else {
                    ToastUtil.show(this@LoginActivity, "登录失败\n" + Utility.getErrMsg(e.message))
                }
                this@LoginActivity.hideLoadDialog()
            }

            // The order is: hide the dialog, store the login data, open the main screen, then
            // finish, so back does not return to login.
            override fun onLoginSuccess(loginData: LoginModel) {
                LogUtil.d("lgoin--onLoginSuccess")
                this@LoginActivity.hideLoadDialog()
                EnvironmentConfig.onLogin(loginData)
                PRouter.navigate(this@LoginActivity,"/main/main")
                finish()
            }
        })
        // Null values are ignored. A model starts the update dialog using the
        // "<packageName>.fileProvider" authority, and false is passed to showUpdate.
        viewModel.updataLiveData.observe(this, Observer<UpDataModel> { upDataModel ->
            if (upDataModel !=null ){
                val helper= UpdateHelper(this,packageName+".fileProvider")
                helper.showUpdate(upDataModel, false)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.d("lgoin--onActivityResult $requestCode --- $resultCode")
        // Results for any other request code are forwarded to UShare, so the third-party login SDK
        // can complete its flow.
        if (requestCode != loginRequestCode) {
            UShare.onActivityResult(requestCode, resultCode, data)
        }

        // Zero is RESULT_CANCELED; a cancelled result hides the loading dialog whatever the
        // request code.
        if (resultCode == 0) {
            hideLoadDialog()
        }
    }

    override fun onBackPressed() {
        // Back exits the whole app through ActivityManager instead of just closing this screen.
        ActivityManager.getInstance().exitApp()
    }

    override fun onClick(v: View?) {
        // Enter and exit calls bracket the whole dispatch. Each branch matches the clicked view by
        // reference.
        NBSActionInstrumentation.onClickEventEnter(v,this)

        // QQ, WeChat and phone share the same gate: with the flag set, the action runs at once.
        // Otherwise the dialog's positive button runs that same action and its negative button
        // shows the declined notice.
        if (v == loginByQQ) {
            if (this@LoginActivity.isProtocolRead()) {
                viewModel.oauthLogin(Platform.QQ)
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, data: Any) {
                        this@LoginActivity.viewModel.oauthLogin(Platform.QQ)
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment, data: Any) {
                        this@LoginActivity.showProtocolDeclinedDialog()
                    }

                })
            }

        } else if (v == loginByWeixin) {
            if (this@LoginActivity.isProtocolRead()) {
                viewModel.oauthLogin(Platform.Wechat)
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, data: Any) {
                        this@LoginActivity.viewModel.oauthLogin(Platform.Wechat)
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment, data: Any) {
                        this@LoginActivity.showProtocolDeclinedDialog()
                    }

                })
            }

        } else if (v == btnPhoneAccount) {
            if (this@LoginActivity.isProtocolRead()) {
                PRouter.navigate(this, "/login/loginbyphone")
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, data: Any) {
                        PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment, data: Any) {
                        this@LoginActivity.showProtocolDeclinedDialog()
                    }

                })
            }

        } else if (v == tvUserPrivate) {
            val model = WebTransportModel()
            model.title = "隐私声明"
            // Only the country code "CN" selects the Ch URL; any other country, including an empty
            // one, gets the Hk URL.
            if (resources.configuration.locale.country == "CN") {
                model.url = WebUrlConfig.privacyscCh
            } else {
                model.url = WebUrlConfig.privacyscHk
            }
            WebActivity.start(this, model)
        } else if (v == tvUserAgreement) {
            val model = WebTransportModel()
            model.title = "用户协议"
            // Uses the same CN-or-other rule as the privacy link above.
            if (resources.configuration.locale.country == "CN") {
                model.url = WebUrlConfig.lanprotocolscCh
            } else {
                model.url = WebUrlConfig.lanprotocolscHk
            }
            WebActivity.start(this, model)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending hide and hides the dialog now, so no loading dialog stays up while
        // the screen is paused.
        MainThreadHelper.removeCallbacks(hideRunnable)
        hideLoadDialog()
        LogUtil.d("lgoin--onPause")
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.galmeto.biz.login.LoginActivity")
        super.onResume()
        // If the dialog is still showing on resume, a hide is scheduled 3000 ms later. Removing
        // first keeps at most one pending, so two resumes 1 s apart hide it 3 s after the second.
        if (this.loadDialog != null){
            if (loadDialog.isShowing){
                MainThreadHelper.removeCallbacks(hideRunnable)
                MainThreadHelper.postDelayed(hideRunnable, 3000L)
            }
        }

        LogUtil.d("lgoin--onResume")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    fun isProtocolRead():Boolean{
        // Reads "isReadProtocol" from the "protocolConfig" store and returns false when it has
        // never been written.
        return SpUtil.get("protocolConfig").getBoolean("isReadProtocol",false)
    }

    inner class HideRunnable : Runnable {

        override fun run() {
            hideLoadDialog()

        }
    }

    companion object {
        /**
         * Generated once when the companion is initialised, then compared in onActivityResult to
         * keep this screen's own results away from UShare.
         */
        val loginRequestCode = RequestCodeCreator.generate()

    }
}
