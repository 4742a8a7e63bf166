package com.quararen.matisse

/** The media types a selection may hold. */
enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), MP4("video/mp4")
}
