/*
 * Runs three login paths and reports each one through a single `LoginResultListener`: password
 * login, one-key login with an access token, and third-party OAuth. The OAuth path is a chain.
 * `oauthLogin` verifies with the platform and saves the result in `loginData`, `authorize` merges
 * the profile into it, and `thirdPartyLogin` sends it to the server. `setActivityHandler` and
 * `setResultListener` should be called before any login: without them the OAuth calls get a null
 * context and results are dropped. `checkUpdate` separately publishes version info through
 * `updataLiveData`.
 */
package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import java.lang.ref.WeakReference

@SuppressLint("CheckResult")
class LoginViewModel(application: Application, data: Bundle?)
    : BaseViewModel(application, data) {

    /**
     * Held weakly so the view model does not keep the activity alive. `get()` can return null, and
     * the OAuth calls then receive a null context.
     */
    private var activityHandlerRef: WeakReference<IActivityHandler>? = null

    /**
     * Shared between two OAuth steps. The verify callback sets it, and `authorize` fills in the
     * profile fields before the server call.
     */
    private var loginData: ULoginBean? = null
    private var resultListener: LoginResultListener? = null

    val updataLiveData: MutableLiveData<UpDataModel> by lazy { MutableLiveData<UpDataModel>() }



    fun setActivityHandler(contextHandler: IActivityHandler) {
        this.activityHandlerRef = WeakReference(contextHandler)
    }

    /**
     * The returned name goes to the server and into error messages. Any platform other than these
     * four maps to "unkown".
     */
    private fun getPlatformName(platform: Platform): String {
        return when (platform) {
            Platform.Wechat -> "weixin"
            Platform.QQ -> "qq"
            Platform.Sina -> "weibo"
            Platform.Facebook -> "facebook"
            else -> "unkown"
        }
    }

    /**
     * Clearing the handler and listener means callbacks that arrive after clearing reach no
     * activity.
     */
    override fun onCleared() {
        super.onCleared()
        activityHandlerRef?.clear()
        activityHandlerRef = null
        resultListener = null
    }

    fun setResultListener(resultListener: LoginResultListener?) {
        this.resultListener = resultListener
    }

    fun oauthLogin(platform: Platform) {
        resultListener?.onLoginStart()
        // Both callbacks here are empty, and `doOauthVerify` starts right away without waiting for
        // this call to finish.
        UShare.deleteOauth(activityHandlerRef?.get()?.getActivityContext(), platform, object : UAuthListener() {
            override fun onError(code: Int, message: String?) {

            }

            override fun onComplete(uLoginBean: ULoginBean?) {

            }
        })


        UShare.doOauthVerify(activityHandlerRef?.get()?.getActivityContext(), platform, object : UAuthListener() {
            override fun onError(code: Int, message: String?) {
                // A message containing "canceled" is not reported, so a user cancel produces no
                // error callback.
                if (!message!!.contains("canceled"))
                    this@LoginViewModel.resultListener?.onLoginError(Exception(message))
            }

            override fun onComplete(uLoginBean: ULoginBean?) {
                if (uLoginBean != null) {
                    loginData = uLoginBean
                    // Only a non-null verify result moves the chain on to the profile fetch.
                    authorize(platform)
                }
            }
        })


    }


    /**
     * 发起授权
     */
    private fun authorize(platform: Platform) {
        UShare.getPlatformInfo(activityHandlerRef?.get()?.getActivityContext(), platform, object : UAuthListener() {
            override fun onError(code: Int, message: String?) {
                resultListener?.onLoginError(Exception(message))
            }

            override fun onComplete(uLoginBean: ULoginBean?) {
                if (uLoginBean != null) {
                    // Copies the name, avatar and gender from the second result into the saved bean. An
                    // empty gender becomes "男" before the server call.
                    loginData?.apply {
                        name = uLoginBean.name
                        avatar = uLoginBean.avatar
                        gender = uLoginBean.gender
                        if (TextUtils.isEmpty(gender))
                            gender = "男"
                        thirdPartyLogin(this, platform)
                    }
                }
            }
        })
    }



    /**
     * 三方登录
     */
    @SuppressLint("CheckResult")
    private fun thirdPartyLogin(loginData: ULoginBean, platform: Platform) {
        // Which field holds the user id depends on the platform. Sina and other platforms yield
        // "", and the method then reports an error without calling the server.
        val userId = when (platform) {
            Platform.Wechat -> {
                loginData.wechatId ?: ""
            }
            Platform.QQ -> {
                loginData.qqId ?: ""
            }
            Platform.Facebook -> {
                loginData.facebookId
            }
            else ->{
                ""
            }
        }
        if (userId.isEmpty())
        {
            // The error names the platform. For Sina it reads "No user id for platform weibo".
            resultListener?.onLoginError(Exception("No user id for platform ${getPlatformName(platform)}"))
            return
        }

        val loginRepo = getRepo(LoginReposity::class.java)

        val loadingDialog = loginRepo.openclientlogin(getPlatformName(platform), userId, loginData.name, loginData.avatar, loginData.gender,
                BaseApplication.watchTime)
        loadingDialog.withShowLoading(this)
                .subscribe({
                    // Stores the anchor uid from the response as a string for use after startup.
                    // The password and one-key paths do the same.
                    RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())
                    resultListener?.onLoginSuccess(it)

                    // This `when` has no Sina branch, and none is needed: Sina always yields an
                    // empty id and returns early, so it never gets here.
                    when (platform) {
                        Platform.Wechat -> {
                            UserInfoManager.setLastReferer("weixin")
                        }
                        Platform.QQ -> {
                            UserInfoManager.setLastReferer("qq")
                        }
                        Platform.Facebook -> {
                            UserInfoManager.setLastReferer("facebook")
                        }
                    }
                }, {
                    it.printStackTrace()

                    resultListener?.onLoginError(it)
                })

    }

    @SuppressLint("CheckResult")
     fun loginByPassword(phone: String, password: String) {
        // Unlike `oneKeyLogin`, this path calls `onLoginStart`, which is what shows the activity's
        // loading dialog.
        resultListener?.onLoginStart()

        val repo = getRepo(LoginReposity::class.java)
        repo.login(phone, password).subscribe({
            RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())
            // Password login is recorded as "sy". One-key login sets no last referer at all.
            UserInfoManager.setLastReferer("sy")
            resultListener?.onLoginSuccess(it)
        }, {

            resultListener?.onLoginError(it)
        })
    }


    fun checkUpdate() {
        // On failure the error is only printed and `updataLiveData` keeps its previous value.
        getRepo(ConfigReposity::class.java).getVersion("android","new")
            .subscribe(
                {
                    updataLiveData.value = it
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * Sends the app id, app key and access token to the server. It does not call `onLoginStart`
     * and sets no referer, so the caller handles any loading display.
     */
    @SuppressLint("CheckResult")
     fun oneKeyLogin(appId: String, appkey: String, accessToken: String) {
        val repo = getRepo(LoginReposity::class.java)

        repo.onekeylogin(appId, appkey, accessToken).subscribe({
            RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())
            resultListener?.onLoginSuccess(it)
        }, {
            resultListener?.onLoginError(it)
        })


    }

    /**
     * Each login path calls `onLoginStart` (except one-key) and ends in either `onLoginSuccess` or
     * `onLoginError`.
     */
    interface LoginResultListener {

        /**
         * 登录开始
         */
        fun onLoginStart()

        /**
         * 登录成功
         */
        fun onLoginSuccess(loginData: LoginModel)

        /**
         * 登录失败
         */
        fun onLoginError(throwable: Throwable)
    }
}
