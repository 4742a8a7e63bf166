package com.quararen.frame

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.quararen.ut.helper.ActivityManager

/**
 * The root of the app's activities: each one is known to ActivityManager while it is open.
 */
abstract class FinalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().add(this)
    }

    override fun onDestroy() {
        ActivityManager.getInstance().remove(this)
        super.onDestroy()
    }
}
