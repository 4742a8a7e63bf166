/*
 * Drives the app's startup screen. It builds the protocol dialog and asks SplashViewModel for host
 * configuration. Once that arrives, it checks the stored protocol flag and the storage and
 * phone-state permissions before asking the view model for login state and the boot image. Three
 * LiveData observers set flags that checkSplashDisplay combines: once both the login and
 * boot-image results are in, it either runs the countdown over the cover image or waits one
 * second. Both paths end in navigateAfterSplash, which routes to the main or login screen and
 * finishes this activity.
 */
package com.talbevia.live.activity.splash

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.PermissionChecker
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.PhonePemissionDialog
import com.galmeto.biz.login.ProtocolDialog
import kotlinx.android.synthetic.main.activity_splash.*
import web.WebActivity

/**
 * Splash界面
 *
 */
class SplashActivity : BaseActivity<SplashViewModel>() {

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }
    /**
     * Set from the login result; if that result is null it stays false, so navigation then goes to
     * the login screen.
     */
    private var loggedIn = false
    /**
     * loginReady and bootImgReady record that each result has arrived, even a failed or empty one;
     * checkSplashDisplay proceeds only when both are true.
     */
    private var loginReady = false
    private var bootImgReady = false
    /**
     * Built in setViewData before the host config is requested, so it is initialised before the
     * host-config observer can show it.
     */
    lateinit var protocolDialog: ProtocolDialog

    /**
     * Holds the boot image only when its image URL is non-empty; when this stays null,
     * checkSplashDisplay takes the one-second path instead of the countdown.
     */
    private var bootImg: BootImg? = null



    override fun observeLiveData() {

        // Only a true value acts: the protocol dialog is shown until the stored flag says it was
        // accepted, otherwise permissions are requested straight away.
        viewModel.hostConfigLiveData.observe(this, Observer {
            if (it!!) {
                if(isProtocolRead()) {
                    requestAppPermissions()
                }else{
                    protocolDialog.showWithActivity(supportFM,this)
                }
            }
        })
        viewModel.bootImgLiveData.observe(this, Observer {
            // Marked ready before the null check, so a failed fetch, posted as null, still lets
            // the splash move on.
            bootImgReady = true
            if (it != null) {
                // An entry with an empty image is ignored entirely, including its last_referer and
                // link.
                if (it.image.isNotEmpty()) {
                    if(!TextUtils.isEmpty(it.last_referer)){
                        UserInfoManager.setLastReferer(it.last_referer)
                    }
                    bootImg = it
                    ivCover.visibility = View.VISIBLE
                    ImageLoader.with(this@SplashActivity).load(it.image)
                            .into(ivCover)
                    if (it.href.isNotEmpty()) {
                        // Captured because inside the click listener `it` is the clicked View, not
                        // the BootImg.
                        val img = it
                        ivCover.setOnClickListener {
                            WebActivity.start(this@SplashActivity, WebTransportModel().apply {
                                url = img.href
                                title = img.title
                            })
                        }
                    }
                }
            }
            checkSplashDisplay()
        })
        viewModel.loginModelLiveData.observe(this, Observer {
            loginReady = true
            if(it!=null){
                loggedIn = it
            }

            checkSplashDisplay()
        })
    }
    /**
     * Called by both observers and does nothing until both flags are set. Example: login arrives
     * first and the call returns; the boot image then arrives with an image and the countdown
     * starts, or without one and navigation follows 1000 ms later.
     */
    private fun checkSplashDisplay() {
        if (bootImgReady && loginReady) {
            if (bootImg != null) {
                cdvTime.visibility = View.VISIBLE
                cdvTime.start()
            } else {
                MainThreadHelper.postDelayed(Runnable {
                        navigateAfterSplash()
                }, 1000)
            }
        }
    }

    private fun navigateAfterSplash() {
        if (loggedIn) {
            navigateToMain()
        } else {
            navigateToLogin()
        }
    }

    /**
     * Each permission is mapped to its display label. Startup data loads whether or not they are
     * granted; on denial it loads only after the explanation dialog is dismissed.
     */
    private fun requestAppPermissions() {
        val perms = mapOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "文件读写权限",
            Manifest.permission.READ_PHONE_STATE to "读取手机状态"
        )
        permissionHelper.request(perms, object : PermissionCallback {
            override fun onGranted() {
                LogUtil.debug("获取文件读取权限,手机状态权限成功")
                viewModel.loadStartupData()
            }

            override fun onDenied(grantedRequiredPermissions: String?, grantedOptionalPermissions: String?) {
                LogUtil.debug("获取文件读取权限,手机状态权限失败")
                Toast.makeText(this@SplashActivity, "APP需要获取相关权限才能运行", Toast.LENGTH_SHORT).show()
                val dialog = PhonePemissionDialog()
                dialog.setDefaultListener(object :BaseDialogFragment.BaseDialogListener{
                    override fun onDismiss(dialog: DialogFragment, any: Any) {
                        super.onDismiss(dialog, any)
                        viewModel.loadStartupData()
                    }
                })
                dialog.show(supportFragmentManager)
            }

        })
    }


    private fun navigateToLogin() {
        PRouter.route(this, "/login/login")
        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // does not return here.
        finish()
    }


    private fun navigateToMain() {
        PRouter.route(this, "/main/main")
        finish()
    }


    @SuppressLint("LogNotTimber") override fun setViewData(savedInstanceState: Bundle?) {
        cdvTime.setOnClickListener {
            // A tap skips the rest of the countdown, but only while it is running.
            if (cdvTime.isRunning()) {
                cdvTime.stop()
                    navigateAfterSplash()
            }
        }
        cdvTime.setOnCountDownFinishListener(object : CountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                    navigateAfterSplash()
            }

        })
        // A negative click only shows a tip and leaves the protocol dialog open. A positive click
        // dismisses it and skips the permission request when both permissions are already granted.
        protocolDialog =
            ProtocolDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    CommonTipDialog.TipBuild().setContent("若不同意协议则无法继续登录哦").setTittle("提示")
                        .setPositiveText("确定").build().show(supportFM)
                }

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    protocolDialog.dismiss()
                    if(hasRequiredPermissions()){
                        viewModel.loadStartupData()
                    }else {
                        requestAppPermissions()
                    }
                }
            }).build()
        // Must come after protocolDialog is built, since the host-config observer may show it.
        viewModel.fetchStartupConfig()
    }

    /**
     * True only when both permissions asked for in requestAppPermissions are granted.
     */
    protected fun hasRequiredPermissions(): Boolean {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED
    }

    fun isProtocolRead():Boolean{
        // Defaults to false, so the protocol dialog keeps appearing until this flag is stored as
        // true.
        return SpUtil.get("protocolConfig").getBoolean("isReadProtocol",false)
    }



}
