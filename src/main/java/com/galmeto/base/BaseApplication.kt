package com.galmeto.base

import android.app.Application
import android.os.Build
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.prouter.PRouter
import com.quararen.share.ShareConfig
import com.quararen.share.UShare
import com.quararen.ut.AppCache

/**
 * The app's Application: it sets up what every screen needs (the context cache, the network client, the
 * router, sharing) and then, on the main process, the app's SDKs (initSDKOnMainProcess).
 */
abstract class BaseApplication : Application() {

    abstract fun getAppId(): Int

    abstract fun getChanic(): String

    abstract fun initSDKOnMainProcess()

    abstract fun newShareConfig(): ShareConfig

    override fun onCreate() {
        super.onCreate()
        AppCache.init(this)
        appId = getAppId()
        chanic = getChanic()
        EnvironmentConfig.onAppStart()
        PRouter.init(this, true)
        UShare.init(this, newShareConfig())
        if (isMainProcess()) {
            initSDKOnMainProcess()
        }
    }

    private fun isMainProcess(): Boolean {
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
        return name == null || name == packageName
    }

    companion object {
        @get:JvmName("appIdValue")
        var appId: Int = 0
            private set

        @get:JvmName("chanicValue")
        var chanic: String = ""
            private set

        /** How long the user has watched live rooms in this run, in seconds; sent with a sign-in. */
        @JvmStatic
        var watchTime: Long = 0

        fun getAppId(): Int = appId

        fun getChanic(): String = chanic
    }
}
