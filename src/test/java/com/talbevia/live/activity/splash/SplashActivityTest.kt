/*
 * Tests the splash screen's startup path: on a first run, the consent dialog and the permission
 * request; otherwise, where the splash sends the user once its startup data has loaded.
 * agreeAndGrant stores the consent flag and grants the permissions, so the splash skips both
 * steps. runSplash then moves time on until the activity finishes, and each test reads which
 * activity it started. The router is reset after each test.
 */
package com.talbevia.live.activity.splash

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Button
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.ProtocolDialog
import com.quararen.ut.SpUtil
import com.talbevia.live.AppTestSupport
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    /**
     * Writes isReadProtocol into the protocolConfig preferences, the same flag the consent test
     * expects to be stored after confirming.
     */
    private fun agreeAndGrant() {
        SpUtil.get("protocolConfig").putBoolean("isReadProtocol", true)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    /** Starts the splash and waits until it has left (finished) after its startup data. */
    private fun runSplash(): ActivityController<SplashActivity> {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Each poll moves the clock on by a second so the splash's delayed steps run; the wait
        // ends when the activity is finishing.
        AppTestSupport.waitUntil {
            AppTestSupport.passTime(1000)
            controller.get().isFinishing
        }
        return controller
    }

    @Test
    fun consentIsAskedUntilAgreedThenStoredAndPermissionsRequested() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppTestSupport.waitUntil { splash.supportFragmentManager.findFragmentByTag("ProtocolDialog") != null }
        val dialog = splash.supportFragmentManager.findFragmentByTag("ProtocolDialog") as ProtocolDialog
        // Before the user confirms, the splash does not count the protocol as read.
        assertFalse(splash.isProtocolRead())

        // Confirming is expected to store the flag and to request permissions that include
        // READ_PHONE_STATE.
        dialog.view!!.findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(SpUtil.get("protocolConfig").getBoolean("isReadProtocol", false))
        val request = shadowOf(splash).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))

        // a refusal shows why, and startup goes on
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Every requested permission is answered as denied; the dialog is looked up by the tag
        // PhonePemissionDialog exactly as written.
        AppTestSupport.waitUntil { splash.supportFragmentManager.findFragmentByTag("PhonePemissionDialog") != null }
    }

    @Test
    fun withoutAStoredUserTheSplashOpensSignIn() {
        agreeAndGrant()
        // With consent and permissions given and no login model stored by this test, the splash is
        // expected to start LoginActivity.
        val splash = runSplash().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aStoredUserIsSignedInAgainAndSentToTheMainScreen() {
        agreeAndGrant()
        // The stored model carries old-token, so a different token after the splash shows a new
        // session was issued while the uid stayed 10001.
        val stored = backendUser(10001)
        UserInfoManager.updateLoginModel(stored)
        val splash = runSplash().get()
        // the server issued a new session for the stored user
        assertEquals(10001, UserInfoManager.getUserId())
        assertNotEquals(stored.token, UserInfoManager.getUserToken())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedHostConfigStillLoadsTheStartupData() {
        agreeAndGrant()
        val configPath = EnvironmentConfig.HOST_CONFIG
        // A path that does not exist makes the host config request fail; finally restores the
        // field, which later tests read too.
        EnvironmentConfig.HOST_CONFIG = "q100/no-such-config"
        try {
            val splash = runSplash().get()
            // The splash still finishes and, with no stored user, opens sign-in.
            assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            EnvironmentConfig.HOST_CONFIG = configPath
        }
    }

    /**
     * Builds a login model with old-token, so the token after sign-in can be compared with it.
     */
    private fun backendUser(uid: Int) = com.quararen.json.JsonUtil.fromJson(
        "{\"uid\":$uid,\"token\":\"old-token\",\"nickname\":\"n\"}", LoginModel::class.java)
}
