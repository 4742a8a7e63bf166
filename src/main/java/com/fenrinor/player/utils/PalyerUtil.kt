package com.fenrinor.player.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import java.util.Locale

object PalyerUtil {
    /** The activity a view's context stands for (views are often made with a wrapped context). */
    fun scanForActivity(context: Context): Activity {
        var c = context
        while (c !is Activity) c = (c as ContextWrapper).baseContext
        return c
    }

    /** Full screen: no action bar and no status bar. */
    fun hideActionBar(context: Context) {
        val activity = scanForActivity(context)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun showActionBar(context: Context) {
        val activity = scanForActivity(context)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** 65000 ms -> "01:05"; an hour or more -> "1:01:05". */
    fun formatTime(millis: Long): String {
        val seconds = (if (millis < 0) 0 else millis) / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }
}
