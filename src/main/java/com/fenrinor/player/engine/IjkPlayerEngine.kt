package com.fenrinor.player.engine

import android.net.Uri
import android.view.Surface
import com.fenrinor.player.AbsPlayerEngine
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/** The engine on ijkplayer: one IjkMediaPlayer per opened source. */
class IjkPlayerEngine : AbsPlayerEngine() {
    private var media: IjkMediaPlayer? = null
    private var surface: Surface? = null

    override fun open(uri: Uri) {
        close()
        media = IjkMediaPlayer().apply {
            media = this
            setOnPreparedListener {
                setSurface(surface)
                onPrepared()
            }
            setOnInfoListener { _, what, _ ->
                if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) onFirstFrame()
                true
            }
            setOnCompletionListener { onCompleted() }
            setDataSource(uri.toString(), headers)
            prepareAsync()
        }
    }

    override fun play() {
        media?.start()
    }

    override fun hold() {
        media?.pause()
    }

    override fun close() {
        media?.release()
        media = null
    }

    override fun applyVolume(volume: Float) {
        media?.setVolume(volume, volume)
    }

    override fun setSurface(surface: Surface?) {
        this.surface = surface
        media?.setSurface(surface)
    }

    override fun seekTo(time: Int) {
        media?.seekTo(time.toLong())
    }

    override fun getDuration() = media?.duration ?: 0
    override fun getCurrentPosition() = media?.currentPosition ?: 0
    override fun getVideoWidth() = 0
    override fun getVideoHeight() = 0
    override fun getAudioSessionId() = media?.audioSessionId ?: 0
}
