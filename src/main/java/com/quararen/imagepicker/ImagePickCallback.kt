package com.quararen.imagepicker

/** A picked picture: the path of its compressed file, null when none came. */
interface ImagePickCallback {
    fun onPicked(path: String?)
}
