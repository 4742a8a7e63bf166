package com.talbevia.live

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import backend.LiveBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.im.IMManager
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.ut.helper.ActivityManager
import com.tencent.imsdk.TIMCallBack
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import java.time.Duration

/**
 * What the app's tests share: the backend stand-in on a loopback port (the app's host setting points at it) and
 * a wait that runs the main looper while the app's network calls come back.
 */
object AppTestSupport {
    private var backend: LiveBackend? = null

    /**
     * Starts the backend stand-in once per JVM, before the app starts; a later test class gets it back with the
     * seed's data, whichever classes ran before it.
     */
    fun startBackend(): LiveBackend {
        val running = backend?.also { it.store().reset() } ?: LiveBackend.start().also { backend = it }
        System.setProperty(SwitchEnvHelper.HOST_SETTING, running.url())
        return running
    }

    /** The started backend's data, as a test reads and changes it. */
    fun store() = backend!!.store()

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

    /** Logs userId in to IM through the app's IMManager, as the app does after its own sign-in; waits for the answer. */
    fun imLogin(userId: String) {
        var loggedIn = false
        val callback = object : TIMCallBack {
            override fun onSuccess() {
                loggedIn = true
            }

            override fun onError(code: Int, desc: String?) {}
        }
        IMManager.getInstance().registerLoginCallback(callback, true)
        IMManager.getInstance().login(userId, "t")
        waitUntil { loggedIn }
        IMManager.getInstance().registerLoginCallback(callback, false)
    }

    /** Lets time pass on the main looper (delayed posts, countdowns). */
    fun passTime(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * ARouter and the open-activity list keep their state in statics across the tests of one JVM. What a test left
     * open is closed, so that none of its screens hears the IM or the app's events of a later test.
     */
    fun resetRouter() {
        ARouter.getInstance().destroy()
        while (true) {
            val open = ActivityManager.getInstance().currentActivity ?: break
            if (!open.isDestroyed) with(ShadowInstrumentation.getInstrumentation()) {
                callActivityOnPause(open)
                callActivityOnStop(open)
                callActivityOnDestroy(open)
            }
            ActivityManager.getInstance().remove(open)
        }
        ActivityManager.getInstance().exitApp()
    }

    /** The intent a room list starts the live room with: the hosts' rooms as the backend has them, the first entered. */
    fun roomIntent(enten: EntenModel?, vararg hostUids: String): Intent {
        val rooms = hostUids.map { JsonUtil.fromJson(backend!!.store().roomOf(it).toString(), LiveModel::class.java) }
        return Intent(RuntimeEnvironment.getApplication(), ViewerLiveRoomActivity::class.java)
            .putExtra("liveModel", rooms[0] as Parcelable).putExtra("entenModel", enten)
            .putExtra("ROOM_LIST", ArrayList(rooms))
    }

    /** What the backend answers uid entering the host's room, through the app's own reposity (it also enters it). */
    fun enterInfo(hostUid: String, uid: Int): EntenModel {
        var enten: EntenModel? = null
        ReposityManager.getInstance().obtainReposity(LiveReposity::class.java).getEntenModel(hostUid, hostUid, "", uid)
            .subscribe { enten = it }
        waitUntil { enten != null }
        return enten!!
    }
}
