package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.fenrinor.player.utils.LogUtil

/**
 * A video's cover: it fills its frame (cropping) when the image's aspect differs from the frame's by no more than
 * the crop error (a fraction), and fits inside it otherwise; in full screen it always fits.
 */
class CoverImgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var cropError = 0f
    private var imageWidth = 0
    private var imageHeight = 0
    private var firstFrameCover = false
    private var modeProvider: (() -> Int)? = null
    private var logTag = ""

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setModeProvider(provider: () -> Int) {
        modeProvider = provider
    }

    fun setLogTag(tag: String) {
        logTag = tag
    }

    fun setCenterCropError(error: Float) {
        cropError = error
    }

    fun setRatio(error: Float) = setCenterCropError(error)

    /** Whether the cover is the video's first frame (rather than an image of its own). */
    fun setFirstFrameCover(firstFrame: Boolean) {
        firstFrameCover = firstFrame
    }

    /** The size of the image about to be shown. */
    fun setSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) return
        val image = imageWidth.toFloat() / imageHeight
        val crop = Math.abs(width.toFloat() / height - image) / image <= cropError && modeProvider?.invoke() != FULL_SCREEN
        scaleType = if (crop) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
        LogUtil.d("$logTag cover ${if (firstFrameCover) "first frame" else "image"} $scaleType")
    }

    private companion object {
        const val FULL_SCREEN = 22
    }
}
