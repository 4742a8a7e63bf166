package com.galmeto.base.utils

import android.content.Context
import android.os.Build
import android.view.View
import com.galmeto.base.R
import com.galmeto.base.ext.coinNumformat

/**
 * Small helpers shared by the screens.
 */
object Utility {
    private const val DOUBLE_CLICK_MILLIS = 800L
    private var lastClick = 0L
    private var lastClick2 = 0L
    private const val FAST_30_MILLIS = 30_000L
    private var last30Click = 0L

    /** The key of the fallback host-config lookup; kept out of the source like the app's other keys. */
    @JvmStatic
    fun getSpiderKey(): String = "YOUR_SPIDER_KEY"

    /** The whole number a text holds, or 0 when it holds none (a coin count from the server). */
    @JvmStatic
    fun getInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    /** The device's maker, for the customer service. */
    @JvmStatic
    fun getPhoneBrand(): String = android.os.Build.BRAND ?: ""

    /** The Android version the device runs, for the customer service. */
    @JvmStatic
    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE ?: ""

    /** The text to show for a failure: its message, or a general one when it has none. */
    @JvmStatic
    fun getErrMsg(message: String?): String = if (message.isNullOrEmpty()) "网络异常，请稍后重试" else message

    /** True when the last accepted call was 30 s ago or more (and this one is accepted), false otherwise. */
    @JvmStatic
    fun checkFast30Click(): Boolean {
        val now = System.currentTimeMillis()
        if (last30Click != 0L && now - last30Click < FAST_30_MILLIS) return false
        last30Click = now
        return true
    }

    @JvmStatic
    fun resetCheckFast30Click() {
        last30Click = 0L
    }

    /** A coin amount as the screens show it (see String.coinNumformat): "12.35万" for 123456. */
    @JvmStatic
    fun numformat(num: Float): String = num.toString().coinNumformat()

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int {
        val density = (context ?: return dp).resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /** px of dp with the view's resources, or the app's when there is no view. */
    @JvmStatic
    fun dp2px(dp: Float, view: View?): Int {
        val resources = view?.resources ?: com.quararen.ut.AppCache.getContext().resources
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /** True when the call is allowed: the last allowed call was at least 800 ms ago. */
    @JvmStatic
    fun checkFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick < DOUBLE_CLICK_MILLIS) return false
        lastClick = now
        return true
    }

    /** The background of a small level badge, by level band (the same bands as the level page's progress bar). */
    @JvmStatic
    fun getSmallLevelBg(level: Int): Int = when (level) {
        in 0..29 -> R.drawable.bg_level_small_1
        in 30..59 -> R.drawable.bg_level_small_2
        in 60..89 -> R.drawable.bg_level_small_3
        in 90..99 -> R.drawable.bg_level_small_4
        else -> R.drawable.bg_level_small_5
    }
    /** checkFastDoubleClick for a second kind of tap, with its own last time. */
    @JvmStatic
    fun checkFastDoubleClick2(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick2 < DOUBLE_CLICK_MILLIS) return false
        lastClick2 = now
        return true
    }

    /** Seconds as hh:mm:ss, e.g. 3725 as 01:02:05. */
    @JvmStatic
    fun secToTime(seconds: Int): String =
        String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
