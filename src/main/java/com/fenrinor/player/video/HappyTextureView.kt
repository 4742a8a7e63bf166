package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.fenrinor.player.utils.LogUtil

/**
 * The surface a video is drawn on, sized to the video's aspect inside its frame; where the two aspects differ by
 * no more than centerCropError (a fraction), the video fills the frame instead (cropping that little).
 */
class HappyTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs) {
    private var videoWidth = 0
    private var videoHeight = 0
    private var centerCropError = 0f
    private var modeProvider: (() -> Int)? = null
    private var logTag = ""

    fun setVideoSize(width: Int, height: Int) {
        if (videoWidth == width && videoHeight == height) return
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    fun setModeProvider(provider: () -> Int) {
        modeProvider = provider
    }

    fun setLogTag(tag: String) {
        logTag = tag
    }

    fun setCenterCropError(error: Float) {
        centerCropError = error
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            val frame = width.toFloat() / height
            val video = videoWidth.toFloat() / videoHeight
            if (Math.abs(frame - video) / video > centerCropError) {
                if (video > frame) height = (width / video).toInt() else width = (height * video).toInt()
            }
        }
        LogUtil.d("${logTag} measured ${width}x$height in mode ${modeProvider?.invoke()}")
        setMeasuredDimension(width, height)
    }
}
