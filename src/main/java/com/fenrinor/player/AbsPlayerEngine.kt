package com.fenrinor.player

import android.net.Uri
import android.view.Surface

/**
 * A decoder behind the players: its play state (the STATE_ values, reported to every status listener), its
 * source, its sound. Subclasses open, play and stop the media; this class keeps the state and the listeners.
 */
abstract class AbsPlayerEngine {
    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int)
        fun onRotationChanged(rotation: Float)
    }

    private val listeners = LinkedHashSet<PlayerStatusListener>()
    private val dispatcher = object : PlayerStatusListener {
        override fun onPlayModeChanged(playMode: Int) = listeners.toList().forEach { it.onPlayModeChanged(playMode) }
        override fun onPlayStateChanged(playState: Int) = listeners.toList().forEach { it.onPlayStateChanged(playState) }
    }
    private var sizeListener: OnVideoSizeChangedListener? = null
    private var config: PlayerConfig? = null
    private var uri: Uri? = null
    protected var headers: Map<String, String>? = null
    private var muted = false
    private var volume = 100
    private var startWhenPrepared = false
    var state = STATE_IDLE
        private set

    protected abstract fun open(uri: Uri)
    protected abstract fun play()
    protected abstract fun hold()
    protected abstract fun close()
    protected abstract fun applyVolume(volume: Float)
    abstract fun setSurface(surface: Surface?)
    abstract fun seekTo(time: Int)
    abstract fun getDuration(): Long
    abstract fun getCurrentPosition(): Long
    abstract fun getVideoWidth(): Int
    abstract fun getVideoHeight(): Int
    abstract fun getAudioSessionId(): Int

    /** add true adds the listener, false takes it away. */
    fun addStatusListener(listener: PlayerStatusListener, add: Boolean) {
        if (add) listeners.add(listener) else listeners.remove(listener)
    }

    fun getStatusListener(): PlayerStatusListener? = dispatcher

    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener) {
        sizeListener = listener
    }

    /** A new source stops the one playing; autoPlay starts it at once. */
    fun setUp(uri: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        if (state != STATE_IDLE) stop()
        this.uri = uri
        this.headers = headers
        setState(STATE_IDLE)
        if (autoPlay) start()
    }

    /** Plays the source: opens it first if it is not open, resumes it if it is paused. */
    fun start() {
        val source = uri ?: return
        when (state) {
            STATE_PREPARED, STATE_PAUSED -> {
                play()
                setState(STATE_PLAYING)
            }
            STATE_PREPARING, STATE_PLAYING -> startWhenPrepared = true
            else -> {
                startWhenPrepared = true
                setState(STATE_PREPARING)
                try {
                    open(source)
                } catch (e: Exception) {
                    setState(STATE_ERROR)
                }
            }
        }
    }

    fun prepare() = start()

    fun pause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            startWhenPrepared = false
            if (state == STATE_PREPARING) return
            hold()
            setState(STATE_PAUSED)
        }
    }

    fun stop() {
        if (state == STATE_IDLE || state == STATE_STOPPED) return
        startWhenPrepared = false
        close()
        setState(STATE_STOPPED)
    }

    /** Stops and forgets the source. */
    fun release() {
        stop()
        uri = null
        listeners.clear()
    }

    /** For subclasses: the media is open. */
    protected fun onPrepared() {
        if (state != STATE_PREPARING) return
        setState(STATE_PREPARED)
        applyVolume(if (muted) 0f else volume / 100f)
        if (startWhenPrepared) start()
    }

    /** For subclasses: the first frame is on the surface (the play state is reported again for it). */
    protected fun onFirstFrame() {
        if (state == STATE_PLAYING) setState(STATE_PLAYING)
    }

    protected fun onCompleted() = setState(STATE_COMPLETED)

    private fun setState(newState: Int) {
        state = newState
        dispatcher.onPlayStateChanged(newState)
    }

    fun getUri(): Uri? = uri
    fun isIdle() = state == STATE_IDLE
    fun isPreparing() = state == STATE_PREPARING
    fun isPrepared() = state == STATE_PREPARED
    fun isPlaying() = state == STATE_PLAYING
    fun isPaused() = state == STATE_PAUSED
    fun isCompleted() = state == STATE_COMPLETED
    fun isError() = state == STATE_ERROR
    fun isStarted() = state == STATE_PLAYING || state == STATE_PAUSED
    fun isLoading() = state == STATE_PREPARING
    fun isBuffering() = false
    fun getBufferPercentage() = if (state == STATE_IDLE || state == STATE_ERROR) 0 else 100
    fun isMuted() = muted

    fun setMuted(muted: Boolean) {
        this.muted = muted
        applyVolume(if (muted) 0f else volume / 100f)
    }

    /** volume 0..100 */
    fun setVolume(volume: Int) {
        this.volume = volume
        if (!muted) applyVolume(volume / 100f)
    }

    fun getPlayerConfig(): PlayerConfig? = config

    fun setConfig(config: PlayerConfig) {
        this.config = config
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 5
        const val STATE_PAUSED = 6
        const val STATE_COMPLETED = 9
        const val STATE_STOPPED = 10
    }
}
