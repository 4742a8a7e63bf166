/*
 * Loads the data the splash screen waits for and publishes each result on its own LiveData.
 * fetchStartupConfig requests the host configuration. On success it caches the configuration and
 * posts true; on failure it either loads startup data directly or fetches a replacement host
 * config through SpiderBuilder and retries. loadStartupData runs the login check and the
 * boot-image fetch independently, and each posts a value on both success and failure.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.galmeto.base.bean.BootImg
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility
import io.reactivex.functions.Consumer

/**
 * ViewModel
 *
 */

class SplashViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data), SpiderBuilder.SpiderCallback {


    val bootImgLiveData: MutableLiveData<BootImg> by lazy { MutableLiveData<BootImg>() }

    val loginModelLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val hostConfigLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * The two requests run independently, so their results may arrive in either order.
     */
    fun loadStartupData() {
        loginIfUserExists()
        fetchBootImg()
    }


    @SuppressLint("CheckResult")
    private fun loginIfUserExists() {
            // With no stored user, false is posted at once without any network call.
            if (UserInfoManager.getUserInfo() != null) {
                autoLogin2()
            } else {
                loginModelLiveData.value = false
            }

    }

    @SuppressLint("CheckResult")
    private fun autoLogin2() {
            getRepo(LoginReposity::class.java)
                    .autoLogin(UserInfoManager.getUserId())
                    .subscribe(Consumer {
                        // The returned model is stamped with the locally stored user id before it
                        // is saved.
                        it.uid = UserInfoManager.getUserId()
                        UserInfoManager.updateLoginModel(it)
                            loginModelLiveData.value = true
                    }, Consumer {
                        loginModelLiveData.value = false
                        it.printStackTrace()
                    })
    }

    @SuppressLint("CheckResult")
    private fun fetchBootImg() {
            getRepo(ConfigReposity::class.java).getBootImg().subscribe(Consumer {
                bootImgLiveData.value = it
            }, Consumer {
                // Null marks failure; the activity still counts the boot image as resolved.
                bootImgLiveData.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun fetchStartupConfig() {
        var env = EnvironmentConfig.HOST_CONFIG
        LogUtil.debug("startFetch-->$env -- ${SwitchEnvHelper.get().envType.value}")
        fetchHostConfig()
    }

    @SuppressLint("CheckResult")
    private fun fetchHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG).subscribe(Consumer {
            EnvironmentConfig.updateCahceConfig(it)
            hostConfigLiveData.value = true
        }, Consumer {
            it.printStackTrace()
            // Env type 2 skips retrying and goes straight to login and boot image, so
            // hostConfigLiveData is never set and the protocol and permission steps are bypassed.
            if((SwitchEnvHelper.get().envType.value)==2){
                loadStartupData();
            }else {
                // Example: the first and second failures (count 1, then 2) each start a spider
                // fetch; the third (count 3) stops retrying and loads startup data.
                retryCount += 1
                if (retryCount > 2) {
                    loadStartupData()
                } else {
                    SpiderBuilder().setTimeout(8000)
                        .setCallback(this@SplashViewModel)
                        .setKey(Utility.getSpiderKey())
                        .setUrl("https://config.example/spider/README.md")
                        .start()

                }
            }
        })
    }

    /**
     * Counts host-config failures across retries and is never reset in this class.
     */
    var retryCount = 0;
    override fun onSuccess(result: String?, doc: SpiderDoc?) {
        LogUtil.debug("startFetch SpiderBuilder onSuccess --> $result")
        // The fetched text replaces the host config, and then the whole host-config request runs
        // again.
        EnvironmentConfig.HOST_CONFIG = result
        fetchStartupConfig()
    }

    override fun onError(error: java.lang.Exception?) {
        LogUtil.error("startFetch SpiderBuilder error --> ${error?.message}")
        // A spider failure ends retrying and proceeds without a host config.
        loadStartupData()
    }
}
