package com.fenrinor.mediapicker

import android.content.Context
import android.net.Uri

/** The file behind a picked item's Uri (the image picker's lookup). */
object ContentUriUtil {
    enum class ContentType { image, video }

    fun getPath(context: Context, uri: Uri?, type: ContentType): String? =
        com.quararen.imagepicker.ContentUriUtil.getPath(context, uri, com.quararen.imagepicker.ContentUriUtil.ContentType.valueOf(type.name))
}
