package com.talbevia.live.launcher

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.LoginByAccountNumActivity
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import com.talbevia.live.R
import com.talbevia.live.activity.splash.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Starts the app the way Android would, under Robolectric, against the backend stand-in: the launcher
 * activity first, then every activity the app starts. It plays the user where a person must (agrees to the
 * consent, grants permissions, signs in with the seed's account 10001), saves a PNG of each screen under
 * target/screens/ and prints the screens it went through. -Dlaunch.route=/path opens that route after sign-in.
 *
 * Run: mvn -B test -Dtest=AppLauncher [-Dlaunch.route=/message/conversation]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val screensDir = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun launch() {
        ShadowLog.stream = System.out
        val route = System.getProperty("launch.route")?.takeIf { it.isNotEmpty() }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var routed = false
        for (step in 0 until MAX_STEPS) {
            settle()
            save(activity)
            playUser(activity)
            settle()
            var next = nextScreen(activity)
            if (next == null && route != null && !routed && activity !is SplashActivity && !isSignIn(activity)) {
                routed = true
                PRouter.navigate(activity, route)
                settle()
                next = nextScreen(activity)
            }
            if (next == null) break
            activity = start(next)
        }
        println("launcher: ${shot} screens saved under ${screensDir.absolutePath}")
    }

    /** The next activity of this app that was started; what only another app answers is skipped. */
    private fun nextScreen(activity: Activity): Intent? {
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity } +
            generateSequence { shadowOf(activity).nextStartedActivity }
        return started.firstOrNull { intent ->
            (intent.component?.packageName == activity.packageName).also {
                if (!it) println("launcher: the app asked for $intent, which another app answers")
            }
        }
    }

    private fun isSignIn(activity: Activity) = activity is LoginActivity || activity is LoginByAccountNumActivity

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** What a person does on each screen. */
    private fun playUser(activity: Activity) {
        val dialog = shownDialog(activity)
        if (dialog != null) {
            dialog.view?.findViewById<View>(R.id.btnConfirm)?.performClick()
            settle()
        }
        shadowOf(activity).lastRequestedPermission?.let { request ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            settle()
        }
        when (activity) {
            is SplashActivity -> AppTestSupport.waitUntil(15000) {
                AppTestSupport.passTime(1000)
                activity.isFinishing
            }
            is LoginActivity -> activity.findViewById<View>(R.id.btnPhoneAccount).performClick()
            is LoginByAccountNumActivity -> {
                activity.findViewById<EditText>(R.id.etUserId).setText(ACCOUNT)
                activity.findViewById<EditText>(R.id.etPassWord).setText(PASSWORD)
                save(activity)
                activity.findViewById<View>(R.id.btn_login).performClick()
            }
        }
    }

    private fun shownDialog(activity: Activity): DialogFragment? =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.firstOrNull { it.dialog?.isShowing == true }

    /** Lets the app's network calls come back and its posts run. */
    private fun settle() {
        repeat(SETTLE_ROUNDS) {
            AppTestSupport.passTime(100)
            Thread.sleep(20)
        }
    }

    /** The activity's window, with a dialog shown over it drawn on top. */
    private fun save(activity: Activity) {
        val root = activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val dialog = shownDialog(activity)
        dialog?.dialog?.window?.decorView?.let { view ->
            canvas.save()
            canvas.translate((width - view.width) / 2f, (height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val name = activity.javaClass.simpleName + (dialog?.let { "-" + it.javaClass.simpleName } ?: "")
        val file = File(screensDir, String.format("%02d-%s.png", ++shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("launcher: screen ${shot}: $name -> ${file.path}")
    }

    companion object {
        /** Before the application starts, so that it takes the backend's address. */
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }

        private const val MAX_STEPS = 12
        private const val SETTLE_ROUNDS = 15
        private const val ACCOUNT = "10001"
        private const val PASSWORD = "password1"
    }
}
