package com.galmeto.chatinput.voice

import android.media.MediaPlayer

/**
 * Plays one voice recording at a time (a file or an address); the playing one's AnimInterface hears its start and
 * its stop (at the end, on stop, or when another starts).
 */
object PlayEngine {

    interface AnimInterface {
        fun onPlayStart()
        fun onPlayStop()
    }

    private var player: MediaPlayer? = null
    private var anim: AnimInterface? = null

    fun play(path: String?, animInterface: AnimInterface) {
        stop()
        if (path.isNullOrEmpty()) return
        anim = animInterface
        try {
            player = MediaPlayer().apply {
                player = this
                setDataSource(path)
                setOnCompletionListener { stop() }
                prepare()
                start()
            }
            animInterface.onPlayStart()
        } catch (e: Exception) {
            e.printStackTrace()
            stop()
        }
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun stop() {
        player?.release()
        player = null
        anim?.also { anim = null }?.onPlayStop()
    }

    fun release() = stop()
}
