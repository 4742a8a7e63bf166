package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The channel the app was distributed through: the manifest's CHANNEL meta-data, or "official".
 */
object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"

    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL")?.takeIf { it.isNotEmpty() } ?: DEFAULT_CHANNEL
    }
}
