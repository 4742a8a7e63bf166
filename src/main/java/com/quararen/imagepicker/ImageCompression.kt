package com.quararen.imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks a picture to at most MAX_SIDE pixels a side as a JPEG in the output folder, off the main thread; the
 * callback gets the new file's path on the main thread (null when the picture cannot be read).
 */
class ImageCompression(private val context: Context) {
    private var outputDir: String = ImageChooseHelper.getCompressDir()
    private var callback: ImagePickCallback? = null

    fun setOutputDir(dir: String) = apply { outputDir = dir }

    fun setCallback(callback: ImagePickCallback) = apply { this.callback = callback }

    fun execute(path: String?) {
        val output = File(outputDir, "img_${System.currentTimeMillis()}.jpg").path
        Thread {
            val result = compress(path, output)
            Handler(Looper.getMainLooper()).post { callback?.onPicked(result) }
        }.start()
    }

    companion object {
        private const val MAX_SIDE = 1280

        /** Writes the shrunk picture at path to output; the output's path, or null. */
        fun compress(path: String?, output: String): String? {
            path ?: return null
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: return null
            File(output).parentFile?.mkdirs()
            FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            return output
        }
    }
}
