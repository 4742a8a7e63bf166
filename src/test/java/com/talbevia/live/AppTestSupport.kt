package com.talbevia.live

import android.os.Looper
import backend.LiveBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.ut.helper.ActivityManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What the app's tests share: the backend stand-in on a loopback port (the app's host setting points at it) and
 * a wait that runs the main looper while the app's network calls come back.
 */
object AppTestSupport {
    private var backend: LiveBackend? = null

    /** Starts the backend stand-in once per JVM, before the app starts. */
    fun startBackend(): LiveBackend {
        val running = backend ?: LiveBackend.start().also { backend = it }
        System.setProperty(SwitchEnvHelper.HOST_SETTING, running.url())
        return running
    }

    /** Puts the seed's data back, after a test that changes what other tests read. */
    fun resetBackend() {
        backend?.store()?.reset()
    }

    /** Runs the main looper until condition holds; fails after timeoutMillis. */
    fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMillis ms")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets time pass on the main looper (delayed posts, countdowns). */
    fun passTime(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** ARouter and the open-activity list keep their state in statics across the tests of one JVM. */
    fun resetRouter() {
        ARouter.getInstance().destroy()
        ActivityManager.getInstance().exitApp()
    }
}
