package com.galmeto.base.helper

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.util.ArrayDeque

/**
 * Plays sent gifts' animations over a container, one after another: each shows over the whole container
 * for DURATION_MS, then the next one starts. (The SVGA player that draws the file's frames is not in this
 * build; the overlay shows what Glide can load of the file.)
 */
class OutGiftAniHelper(private val container: ViewGroup) {
    private val queue = ArrayDeque<String>()
    private var playing: View? = null

    fun onNewAnima(svgaUrl: String?) {
        if (svgaUrl.isNullOrEmpty()) return
        queue.add(svgaUrl)
        if (playing == null) playNext()
    }

    private fun playNext() {
        val url = queue.poll() ?: return
        val overlay = ImageView(container.context).apply { tag = url }
        Glide.with(container.context).load(url).into(overlay)
        container.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playing = overlay
        overlay.postDelayed({
            container.removeView(overlay)
            playing = null
            playNext()
        }, DURATION_MS)
    }

    companion object {
        const val DURATION_MS = 3000L
    }
}
