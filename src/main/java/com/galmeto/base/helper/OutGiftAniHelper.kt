/*
 * Queues SVGA addresses and plays them strictly one at a time. onNewAnima starts the chain only
 * when nothing is playing. playNext decodes the head of the queue, and the end of each animation
 * calls playNext again.
 */
package com.galmeto.base.helper

import android.view.ViewGroup
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import java.util.ArrayDeque

/**
 * Plays sent gifts' SVGA animations over a container, one after another: each plays once over the whole
 * container and is removed at its end; one that cannot be loaded is skipped.
 */
class OutGiftAniHelper(private val container: ViewGroup) {
    private val queue = ArrayDeque<String>()
    /**
     * Stays true from the moment an address is taken until a poll finds the queue empty. This
     * keeps a new arrival from starting a second chain.
     */
    private var playing = false

    fun onNewAnima(svgaUrl: String?) {
        // Null or empty addresses are dropped before they reach the queue.
        if (svgaUrl.isNullOrEmpty()) return
        queue.add(svgaUrl)
        if (!playing) playNext()
    }

    private fun playNext() {
        val url = queue.poll()
        // The chain ends here. For example, with two queued addresses the flag stays true through
        // both and turns false on the third poll.
        playing = url != null
        url ?: return
        SVGAParser(container.context).decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) = play(videoItem)
            // A decode failure moves straight on to the next address, so one bad file does not
            // stall the queue.
            override fun onError() = playNext()
        })
    }

    private fun play(videoItem: SVGAVideoEntity) {
        val view = SVGAImageView(container.context)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A single loop makes onFinished fire once, which removes the view and advances the queue.
        view.setLoops(1)
        view.setCallback(object : SVGACallback {
            override fun onFinished() {
                container.removeView(view)
                playNext()
            }

            override fun onPause() {}
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        })
        view.setImageDrawable(SVGADrawable(videoItem))
        view.startAnimation()
    }
}
