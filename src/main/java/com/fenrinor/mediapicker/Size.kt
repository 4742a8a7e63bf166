package com.fenrinor.mediapicker

/** The crop's output size in pixels; a side under 1 means no crop. */
data class Size(val width: Int, val height: Int)
