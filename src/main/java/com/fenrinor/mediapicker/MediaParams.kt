package com.fenrinor.mediapicker

/** A picked video: its file, a cover frame, its size in bytes, length in ms and type. */
data class MediaParams(val videoPath: String?, val coverPath: String, val fileSize: Long, val duration: Long,
                       val mimeType: String)
