package com.galmeto.base.helper

import android.view.ViewGroup
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * Plays the animations of gifts sent out of a room over a container, once each, one after another; an animation
 * that cannot be loaded is skipped.
 */
class OutGiftAniHelper(private val container: ViewGroup) {
    private val waiting = ArrayDeque<String>()
    private var playing = false

    fun onNewAnima(svga: String) {
        waiting.addLast(svga)
        if (!playing) playNext()
    }

    private fun playNext() {
        val svga = waiting.removeFirstOrNull()
        playing = svga != null
        if (svga == null) return
        SVGAParser(container.context).b(URL(svga), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val view = SVGAImageView(container.context)
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                view.setLoops(1)
                view.setCallback(object : SVGACallback {
                    override fun onPause() {}
                    override fun onRepeat() {}
                    override fun onStep(frame: Int, percentage: Double) {}
                    override fun onFinished() {
                        container.removeView(view)
                        playNext()
                    }
                })
                view.setImageDrawable(SVGADrawable(videoItem))
                view.h()
            }

            override fun onError() = playNext()
        })
    }
}
