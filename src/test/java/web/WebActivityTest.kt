/*
 * Robolectric tests of WebActivity with uid 10001 and token tok-1 signed in. open() starts the
 * page through WebActivity.start from the application, takes the intent that start queued and
 * builds the activity from it. bridgeCall invokes methods of the page's appInterface object by
 * reflection. The test object is registered with EventBus around each test, so onEvent collects
 * the posted MessageEvent messages in order.
 */
package web

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import com.galmeto.base.R
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    private val events = mutableListOf<String>()

    /**
     * Under EventBus's default posting thread mode, the message is added on the posting thread
     * before post returns, which lets the recharge test check the list right after the link is
     * handled.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.message)
    }

    @Before
    fun signIn() {
        UserInfoManager.updateLoginModel(JsonUtil.fromJson(
            "{\"uid\":10001,\"token\":\"tok-1\",\"nickname\":\"小明\",\"avatar\":\"a.png\"}", LoginModel::class.java))
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        AppTestSupport.resetRouter()
    }

    private fun open(url: String, title: String = "页面"): Activity {
        WebActivity.start(RuntimeEnvironment.getApplication(), WebTransportModel().apply {
            this.url = url
            this.title = title
        })
        // WebActivity.start was given the application context, so the intent is queued on the
        // application's shadow, and this call removes it from the queue.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    private fun webViewOf(activity: Activity): WebView =
        activity.findViewById<LinearLayout>(R.id.layou).getChildAt(1) as WebView

    /**
     * getDeclaredMethod finds only no-argument methods declared on the bridge's own class, and
     * isAccessible lets the call reach them even when they are not public.
     */
    private fun bridgeCall(webView: WebView, method: String): Any? {
        val bridge = shadowOf(webView).getJavascriptInterface("appInterface")
        return bridge.javaClass.getDeclaredMethod(method).apply { isAccessible = true }.invoke(bridge)
    }

    @Test
    fun aMallPageOpensWithTheUsersSession() {
        val page = open(WebUrlConfig.WEB_MALL)
        // The signed-in user's uid and token are appended as query parameters, followed by app=72.
        assertEquals(WebUrlConfig.WEB_MALL + "?uid=10001&token=tok-1&app=72", shadowOf(webViewOf(page)).lastLoadedUrl)
    }

    @Test
    fun thePagesBridgeReachesTheApp() {
        val page = open(WebUrlConfig.GET_COIN)
        val web = webViewOf(page)
        val user = JsonUtil.fromJson(bridgeCall(web, "userInfo") as String, Map::class.java)
        assertEquals("10001", user["uid"])
        assertEquals("tok-1", user["token"])
        // a page on another host, reached by a link, gets no session
        shadowOf(web).webViewClient.onPageStarted(web, "https://elsewhere.example/page", null)
        assertEquals(null, bridgeCall(web, "userInfo"))

        bridgeCall(web, "closeWebview")
        AppTestSupport.waitUntil { page.isFinishing }
        assertEquals(3, shadowOf(page).resultCode)
    }

    @Test
    fun aRoomPayPageTurnsTheRechargeLinkIntoEvents() {
        val page = open(WebUrlConfig.ROOM_PAY)
        val client = shadowOf(webViewOf(page)).webViewClient
        client.shouldOverrideUrlLoading(webViewOf(page), WebUrlConfig.ROOM_PAY + "/wxpay?cid=1")
        assertEquals(listOf("OPEN_RECHARGE", "CLOSE_WEB"), events)
        AppTestSupport.waitUntil { page.isFinishing }
    }
}
