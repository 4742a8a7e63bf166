/*
 * Sends push broadcasts to the app and checks which of them become notifications: a custom
 * message, two notifications with extras, one without extras, and a registration. Each broadcast
 * is limited to the app's package and followed by 100 ms of clock time, so the receiver has run
 * before the next one is sent. Only the message and the two notifications with extras are expected
 * to be posted, in that order. The first notification's content intent must open SplashActivity.
 */
package com.talbevia.live.jpush

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Sends what JPush would send to the app, as a broadcast of the app's own package. */
    private fun push(action: String, vararg extras: Pair<String, String>) {
        // setPackage limits the broadcast to receivers in this app.
        val intent = Intent(action).setPackage(app.packageName)
        extras.forEach { intent.putExtra(it.first, it.second) }
        app.sendBroadcast(intent)
        // Lets the receiver's posted work run before the next push is sent.
        AppTestSupport.passTime(100)
    }

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun pushesAreShownAsNotificationsThatOpenTheApp() {
        // A custom message carries its text under cn.jpush.android.MESSAGE, and that text is
        // expected as the notification's content text.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE" to "今晚八点开播")
        // a live room's push and a guild's push show their title; a notification without extras shows nothing
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
            "cn.jpush.android.NOTIFICATION_CONTENT_TITLE" to "主播1开播了",
            "cn.jpush.android.EXTRA" to "{\"title\":\"主播1\",\"host\":{\"uid\":\"20001\",\"username\":\"主播1\"},\"steamurl\":[\"rtmp://x/1\"]}")
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
            "cn.jpush.android.NOTIFICATION_CONTENT_TITLE" to "公会消息",
            "cn.jpush.android.EXTRA" to "{\"title\":\"pushOrganizeMessage\"}")
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.NOTIFICATION_CONTENT_TITLE" to "无内容")
        // The registration carries only an id and is expected to post nothing.
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID" to "reg1")

        val shown = notifications()
        // Reads every notification the NotificationManager holds, so an extra notification from
        // any of the pushes fails the test.
        assertEquals(listOf("今晚八点开播", "主播1开播了", "公会消息"),
            shown.map { shadowOf(it).contentText.toString() })
        // The shadow of the pending intent keeps the intent it wraps; tapping the notification
        // opens the app at its splash.
        val open = shadowOf(shown[0].contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
    }
}
