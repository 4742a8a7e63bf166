package com.quararen.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.quararen.ut.AppCache
import java.io.File

/**
 * The picker's files (in the app's cache) and the system crop screen's request.
 */
object ImageChooseHelper {

    fun getCompressDir(): String = File(AppCache.getContext().cacheDir, "compress").apply { mkdirs() }.path

    fun createCropPath(): String = newFile("crop")

    fun createPhotoPath(): String = newFile("photo")

    private fun newFile(prefix: String): String =
        File(File(AppCache.getContext().cacheDir, "picker").apply { mkdirs() }, "${prefix}_${System.currentTimeMillis()}.jpg").path

    /** Crops uri to the size's aspect ratio into cropPath. */
    fun buildCropIntent(activity: Activity, uri: Uri, size: Size, cropPath: String): Intent =
        cropIntent(uri, size.aspectX, size.aspectY, cropPath)

    /** The crop screen's request: aspect ratio x:y (output size too when large enough), written to cropPath. */
    fun cropIntent(uri: Uri, x: Int, y: Int, cropPath: String): Intent = Intent("com.android.camera.action.CROP")
        .setDataAndType(uri, "image/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        .putExtra("crop", "true")
        .putExtra("aspectX", x)
        .putExtra("aspectY", y)
        .apply { if (x > 20 && y > 20) putExtra("outputX", x).putExtra("outputY", y) }
        .putExtra("return-data", false)
        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(cropPath)))
}
