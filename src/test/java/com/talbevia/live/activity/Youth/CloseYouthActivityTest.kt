/*
 * Drives the screen that turns youth mode off, against the backend that AppTestSupport starts once
 * for the class. A signed-in user with openAdolescent set is routed to the screen, a wrong
 * four-digit password is tried and then the right one. After each try the test checks the digit
 * boxes, whether the next button is enabled and the stored login model. After the test the backend
 * and router are reset, so later tests see neither this test's routing nor its backend changes.
 */
package com.talbevia.live.activity.Youth

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.json.JsonUtil
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CloseYouthActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // As @BeforeClass, this runs once before any test of the class builds its activity.
            AppTestSupport.startBackend()
        }
    }

    @After
    fun tearDown() {
        AppTestSupport.resetBackend()
        AppTestSupport.resetRouter()
    }

    @Test
    fun aWrongPasswordClearsTheBoxesAndTheRightOneTurnsYouthModeOff() {
        // openAdolescent true is the flag the screen must clear; the uid and token give its
        // requests a signed-in user.
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":10004,\"token\":\"t\",\"openAdolescent\":true}",
            LoginModel::class.java))
        val app = RuntimeEnvironment.getApplication()
        // The screen is reached through PRouter rather than built directly, so the route must
        // resolve; the intent it started is taken from the application's shadow and built into the
        // activity.
        PRouter.navigate(app, "/Youth/CloseYouthActivity")
        val youth = Robolectric.buildActivity(CloseYouthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val input = youth.findViewById<EditText>(R.id.etInputPwd)
        val next = youth.findViewById<Button>(R.id.btn_next)

        // Each digit typed into the input is mirrored into its own box: the fourth box shows 7,
        // the last digit of 1357, and four digits enable the button.
        input.setText("1357")
        assertEquals("7", youth.findViewById<TextView>(R.id.tv_ps_four).text.toString())
        assertTrue(next.isEnabled)
        next.performClick()
        // The answer arrives asynchronously, so the test polls until the input is emptied; youth
        // mode is still on afterwards.
        AppTestSupport.waitUntil { input.text.isEmpty() }
        assertEquals("", youth.findViewById<TextView>(R.id.tv_ps_one).text.toString())
        assertFalse(next.isEnabled)
        assertTrue(UserInfoManager.getLoginModel()!!.openAdolescent)

        // 2468 is the password the test expects the backend to accept: it starts MainActivity and
        // sets openAdolescent false in the stored model.
        input.setText("2468")
        next.performClick()
        AppTestSupport.waitUntil { shadowOf(youth).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(youth).nextStartedActivity.component!!.className)
        assertFalse(UserInfoManager.getLoginModel()!!.openAdolescent)
    }
}
