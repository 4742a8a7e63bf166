package com.fenrinor.player.video

import android.net.Uri
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.contronller.IController

/** A player view: its source, its display mode (normal, full screen, tiny window) and the play controls. */
interface IVideoPlayer {
    fun setUp(uir: Uri, map: Map<String, String>? = null, autoPlay: Boolean = false)
    fun setUp(uir: Uri, map: Map<String, String>?, cover: Uri, autoPlay: Boolean)
    fun start()
    fun prepare()
    fun pause()
    fun stop()
    fun release()
    fun seekTo(time: Int)
    fun enterFullScreen()
    fun exitFullScreen(): Boolean
    fun enterTinyWindow()
    fun exitTinyWindow(): Boolean
    fun lockOrientation(lock: Boolean): Boolean
    fun isOrientationLocked(): Boolean
    fun isNormal(): Boolean
    fun isFullScreen(): Boolean
    fun isTinyWindow(): Boolean
    fun getCurrentMode(): Int
    fun getUri(): Uri?
    fun addStatusListener(lister: PlayerStatusListener, force: Boolean)
    fun attachController(controller: IController)
    fun loadCover(uri: Uri?)
    fun isPlaying(): Boolean
    fun isIdle(): Boolean
    fun isPreparing(): Boolean
    fun isPaused(): Boolean
    fun isLoading(): Boolean
    fun isBuffering(): Boolean
    fun isPrepared(): Boolean
    fun isCompleted(): Boolean
    fun isMuted(): Boolean
    fun isStarted(): Boolean
    fun isError(): Boolean
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun getVideoWidth(): Int
    fun getVideoHeight(): Int
    fun getBufferPercentage(): Int
    fun setMuted(muted: Boolean)
    fun setVolume(volume: Int)
    fun getAudioSessionId(): Int
    fun getPlayerConfig(): PlayerConfig
    fun setConfig(playerConfig: PlayerConfig)
}
