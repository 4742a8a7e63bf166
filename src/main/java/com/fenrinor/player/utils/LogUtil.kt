package com.fenrinor.player.utils

import android.util.Log

object LogUtil {
    fun d(message: String) {
        Log.d("HappyPlayer", message)
    }
}
