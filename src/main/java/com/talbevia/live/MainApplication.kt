/*
 * Supplies the app id, channel and share credentials to BaseApplication, and starts the
 * third-party SDKs from the initSDKOnMainProcess hook. That hook first turns off the hidden-API
 * warning, then starts OAuth and video ads on the calling thread. Everything else is started one
 * after another in a GlobalScope coroutine on Dispatchers.IO, so those SDKs may not be ready when
 * the first screen appears. attachBaseContext and onCreate place NBSAppInstrumentation begin and
 * end calls around their super calls, so the monitoring agent times startup.
 */
package com.talbevia.live

import android.content.Context
import android.os.Build
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.phone.live.phonelogin.OauthManager
import com.quararen.share.ShareConfig
import com.quararen.ut.AppCache
import com.quararen.videoads.VideoAdsManager
import com.galmeto.base.BaseApplication
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GpsTracker
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.MessageReceiver
import com.galmeto.module.chat.SessionHelper
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.rtmp.TXLiveBase
import com.umeng.analytics.MobclickAgent

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@NBSInstrumented
class MainApplication : BaseApplication() {

    /**
     * 禁用android9.0的hiddenApi限制
     */
    private fun disableHiddenApiWarning() {
        // The reflection below only runs on API 28 (P) and above; older versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        // Each reflection block has its own try, so if a class, constructor or field is missing,
        // the stack trace is printed and the next block still runs.
        try {
            val clazz = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor: Constructor<*> = clazz.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // currentActivityThread is static, so invoke(null) returns the live ActivityThread, and
        // mHiddenApiWarningShown is then set to true on that instance.
        try {
            val clazz: Class<*> = Class.forName("android.app.ActivityThread")
            val method: Method = clazz.getDeclaredMethod("currentActivityThread")
            method.isAccessible = true
            val activityThread = method.invoke(null)
            val mHiddenApiWarningShown: Field = clazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getAppId(): Int {
        return EnvironmentConfig.appId
    }

    override fun getChanic(): String {
        // The same channel string is passed to the analytics config in initSDKOnMainProcess.
        return ChannelUtil.getChannel(this)
    }


    override fun initSDKOnMainProcess() {
        Log.d("MainApplication ", "initSDKOnMainProcess")
        // This runs synchronously, before any SDK is initialized.
        disableHiddenApiWarning()

        //注册app
        OauthManager.getInstance().init(AppCache.getContext(), "YOUR_OAUTH_APP_KEY")

        // 初始化视频广告
        VideoAdsManager.instance.init(applicationContext, "YOUR_VIDEO_ADS_APP_ID", "彩色直播_android", true, true, false)

        // The steps inside run in order on a background thread, and an exception in any step stops
        // all the steps after it.
        GlobalScope.launch(Dispatchers.IO) {
            // The NBS agent is started only when EnvironmentConfig.appId equals 72.
            if (EnvironmentConfig.appId == 72) {
                NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY")
                    .withLocationServiceEnabled(true)
                    .enableLogging(true)
                    .startInApplication(AppCache.getContext())
            }
            //位置信息相关的
            GpsTracker.init(AppCache.getContext())
            EmotionHelper.getInstance().loadEmotions()


            SessionHelper.init()

            // 注册自定义消息解析器
            MessageReceiver.registerParser(CustomMessageParser())
            MessageReceiver.registerParser(GroupSystemMessageParser())

            // Debug mode is set before init so that it is already in effect during init.
            JPushInterface.setDebugMode(true)
            JPushInterface.init(AppCache.getContext())

            MobclickAgent.e(false)
            // The scenario type is set before startWithConfigure, and the channel comes from
            // getChanic().
            MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL)
            MobclickAgent.startWithConfigure(MobclickAgent.UMAnalyticsConfig(applicationContext, "YOUR_UMENG_APP_KEY", getChanic()))

            // 设置Licence
            TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)


            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        }
    }

    /**
     * Builds the share config from the analytics key, then chains the QQ, WeChat and Weibo
     * credentials.
     */
    override fun newShareConfig(): ShareConfig {
        return ShareConfig("YOUR_UMENG_APP_KEY")
            .qq("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            .weixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
            .weibo("YOUR_WB_APP_KEY", "YOUR_WB_APP_SECRET")
    }

    /**
     * The begin and end calls sit around super so that the agent measures only the base context
     * attach.
     */
    override fun attachBaseContext(base: Context?) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        super.attachBaseContext(base)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    /**
     * The same begin and end pattern as attachBaseContext, here timing application creation.
     */
    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        NBSAppInstrumentation.applicationCreateEndIns()
    }


}
