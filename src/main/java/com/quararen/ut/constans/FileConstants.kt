package com.quararen.ut.constans

import android.app.Application
import java.io.File

/**
 * Where the app keeps its files: cachePath, the app's cache folder (ending in "/"), once init has run.
 */
object FileConstants {
    @JvmStatic
    var cachePath: String? = null

    @JvmStatic
    fun init(application: Application) {
        cachePath = application.cacheDir.absolutePath + File.separator
    }
}
