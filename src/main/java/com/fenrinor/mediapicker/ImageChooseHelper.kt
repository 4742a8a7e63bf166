package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quararen.ut.AppCache

/** The media picker's files and crop request (the image picker's, with an output size). */
object ImageChooseHelper {

    fun getCompressedFile(): String = com.quararen.imagepicker.ImageChooseHelper.getCompressDir() + "/img_${System.currentTimeMillis()}.jpg"

    fun getTempFile(): String = com.quararen.imagepicker.ImageChooseHelper.createCropPath()

    fun getAuthority(): String = AppCache.getContext().packageName + ".android7.fileProvider"

    fun createCropIntent(activity: Activity, uri: Uri, size: Size, cropPath: String): Intent =
        com.quararen.imagepicker.ImageChooseHelper.cropIntent(uri, size.width, size.height, cropPath)
}
