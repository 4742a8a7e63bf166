package com.fenrinor.mediapicker

/** The picked files' paths. */
interface PickCallback {
    fun onPickResult(pathList: List<String>)
}
