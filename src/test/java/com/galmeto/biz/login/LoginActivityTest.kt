/*
 * Drives the sign-in screens against the in-process backend, which AppTestSupport starts once for
 * the class. Before each test the isReadProtocol flag is stored as true in the protocolConfig
 * preferences, and after each test the router is reset. The tests cover account sign-in, the
 * length rules that enable the sign-in button, WeChat sign-in through the app's WeChat entry
 * screen, one-key sign-in with an unbound number, the update offer, and the sign-out link handled
 * by SchemeHandlerActivity. Results arrive asynchronously, so each test waits with waitUntil on a
 * visible effect.
 */
package com.galmeto.biz.login

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.helper.UserInfoManager
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.SchemeHandlerActivity
import com.talbevia.live.activity.main.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.torveto.live.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    @Before
    fun agreed() = SpUtil.get("protocolConfig").putBoolean("isReadProtocol", true)

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    /**
     * Returns the body text of the dialog tagged CommonTipDialog. Returns null while no such
     * dialog exists or its view is not built yet.
     */
    private fun tipOf(activity: android.support.v4.app.FragmentActivity): String? =
        (activity.supportFragmentManager.findFragmentByTag("CommonTipDialog") as CommonTipDialog?)
            ?.view?.findViewById<TextView>(com.galmeto.base.R.id.tvContent)?.text?.toString()

    /**
     * Builds the account screen and types the id and password; the sign-in button's enabled state
     * follows these fields.
     */
    private fun accountScreen(id: String, password: String): LoginByAccountNumActivity {
        val screen = Robolectric.buildActivity(LoginByAccountNumActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etUserId).setText(id)
        screen.findViewById<EditText>(R.id.etPassWord).setText(password)
        return screen
    }

    @Test
    fun accountSignInChecksThePasswordAndOpensTheMainScreen() {
        val wrong = accountScreen("10001", "password9")
        wrong.findViewById<Button>(R.id.btn_login).performClick()
        // The button comes back enabled once the request has finished, so this waits out the
        // rejected attempt.
        AppTestSupport.waitUntil { wrong.findViewById<Button>(R.id.btn_login).isEnabled }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("账号或密码错误"))
        // A rejected password stores no login model.
        assertNull(UserInfoManager.getLoginModel())

        val right = accountScreen("10001", "password1")
        right.findViewById<Button>(R.id.btn_login).performClick()
        // A successful sign-in finishes the screen, so waiting for isFinishing also waits until
        // the login is stored.
        AppTestSupport.waitUntil { right.isFinishing }
        assertEquals(10001, UserInfoManager.getUserId())
        assertEquals("sy", UserInfoManager.last_referer)
        assertEquals(MainActivity::class.java.name, shadowOf(right).nextStartedActivity.component!!.className)
    }

    @Test
    fun aShortIdOrPasswordCannotBeSent() {
        val short = accountScreen("1", "password1")
        // Id "1" keeps the button disabled, while "10" enables it, so an id needs at least two
        // characters. The seven-character "passwor" disables the button again, while the
        // nine-character "password1" passes.
        assertFalse(short.findViewById<Button>(R.id.btn_login).isEnabled)
        short.findViewById<EditText>(R.id.etUserId).setText("10")
        assertTrue(short.findViewById<Button>(R.id.btn_login).isEnabled)
        short.findViewById<EditText>(R.id.etPassWord).setText("passwor")
        assertFalse(short.findViewById<Button>(R.id.btn_login).isEnabled)
    }

    @Test
    fun weChatSignInMakesTheUserAndOpensTheMainScreen() {
        // Installing a package named com.tencent.mm makes WeChat appear installed, so the WeChat
        // button goes on to request authorisation.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.loginByWeixin).performClick()
        // WeChat answers the authorisation through the app's WeChat entry screen
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-user-1" })
        AppTestSupport.waitUntil { login.isFinishing }
        // The backend assigns the new user's id, so only a lower bound is checked.
        assertTrue(UserInfoManager.getUserId() > 10002)
        assertEquals("weixin", UserInfoManager.last_referer)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnboundPhoneNumberGetsTheBindFirstDialog() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Calls the view model directly with an operator token, skipping the one-key sign-in UI;
        // the result the test expects is the bind-first tip.
        login.viewModel.oneKeyLogin("app", "key", "operator-token")
        AppTestSupport.waitUntil { tipOf(login) != null }
        assertTrue(tipOf(login)!!.startsWith("请先绑定已有账号"))
    }

    @Test
    fun aNewerVersionIsOffered() {
        // Raising version_code to 600 in the backend's shared store makes the login screen offer
        // an update in a tip dialog. The finally block restores 501 so no other test is offered
        // one.
        val version = AppTestSupport.store().version
        version.addProperty("version_code", 600)
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            AppTestSupport.waitUntil { login.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        } finally {
            version.addProperty("version_code", 501)
        }
    }

    @Test
    fun theSignOutLinkForgetsTheUserAndOpensSignInWithTheTip() {
        // Stores a signed-in user first, so the link has a login to clear.
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\"}", LoginModel::class.java))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("qiyulive://adventure/exitApp"))
        Robolectric.buildActivity(SchemeHandlerActivity::class.java, link).setup()
        // The user is already cleared right after setup, before any screen starts.
        assertNull(UserInfoManager.getUserInfo())
        AppTestSupport.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        // Reuses the intent that the link started, so the sign-in screen gets its extras and shows
        // the tip about a sign-in on another phone.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        AppTestSupport.waitUntil { tipOf(login) != null }
        assertEquals("您的账号于另一台手机上登录", tipOf(login))
    }
}
