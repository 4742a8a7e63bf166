package com.quararen.imagepicker

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file behind a picked item's Uri: a file Uri's own path, or the media store's path of a content Uri.
 */
object ContentUriUtil {
    enum class ContentType { image, video }

    fun getPath(context: Context, uri: Uri?, type: ContentType): String? {
        uri ?: return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        val column = if (type == ContentType.video) MediaStore.Video.Media.DATA else MediaStore.Images.Media.DATA
        return context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(column)) else null
        }
    }
}
