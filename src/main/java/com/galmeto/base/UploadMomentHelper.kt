package com.galmeto.base

/** Where a moment being published reports its upload: to the screen that listens at the time. */
object UploadMomentHelper {
    interface UploadListenerWrap {
        fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String)
        fun onSuccess()
        fun onError(message: String)
    }

    var callBack: UploadListenerWrap? = null
}
