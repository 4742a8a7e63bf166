package com.fenrinor.mediapicker

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Shrinks a picture into the output file off the main thread (as the image picker does); the callback gets it. */
class ImageCompression(private val context: Context) {
    private var outputPath: String = ImageChooseHelper.getCompressedFile()
    private var callback: PickCallback? = null

    fun setOutputPath(path: String) = apply { outputPath = path }

    fun setCallback(callback: PickCallback) = apply { this.callback = callback }

    fun execute(path: String?) {
        Thread {
            val result = com.quararen.imagepicker.ImageCompression.compress(path, outputPath)
            Handler(Looper.getMainLooper()).post { callback?.onPickResult(listOfNotNull(result)) }
        }.start()
    }
}
