/*
 * Declares what a player implementation must provide. It takes a source as a Uri with optional
 * request headers and a resume flag, plus a PlayerConfig and status listeners. It has control
 * calls that return nothing, and queries for position and duration as Long, buffer percentage,
 * video size, an Int play state and Boolean state checks. All behaviour lives in the
 * implementations.
 */
package com.fenrinor.player

import android.net.Uri

interface IPlayer {

    /**
     * Nullable, so callers must handle a player that holds no source.
     */
    val uri: Uri?

    val config: PlayerConfig

    /**
     * 是否直播
     */
    fun isLive(): Boolean

    /**
     * 设置播放属性
     */
    fun setConfig(config: PlayerConfig)

    /**
     * 设置播放路径
     */
    fun setUp(uri: Uri, headers: Map<String, String>? = null, isResume: Boolean = false)

    /**
     * 设置播放状态监听
     */
    fun addStatusListener(listener: PlayerStatusListener, isCleanListeners: Boolean)

    /**
     * 准备
     */
    fun prepare()

    /**
     * 开始
     */
    fun resume()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 停止
     */
    fun stop()

    /**
     * 销毁
     */
    fun destroy()

    /**
     * 指定位置开始播放，时长毫秒
     */
    fun seekTo(pos: Int)

    /**
     * 获取当前播放进度
     */
    fun getCurrentPosition(): Long

    /**
     * 获取总时长
     */
    fun getDuration(): Long

    /**
     * 获取播放进度的混存进度0-100
     */
    fun getBufferPercentage(): Int

    /**
     * 获取播放器宽度
     */
    fun getVideoWidth(): Int

    /**
     * 获取播放器高度
     */
    fun getVideoHeight(): Int

    /**
     * 获取当前播放状态
     */
    fun getCurrentPlayState(): Int


    /**
     * These Boolean checks stand apart from getCurrentPlayState's Int, and the interface does not
     * say whether several may be true together.
     */
    fun isPrepared(): Boolean

    fun isStarted(): Boolean

    fun isLoading(): Boolean

    fun isBuffering(): Boolean

    fun isPlaying(): Boolean

    /**
     * 播放状态异常中断
     */
    fun isError(): Boolean

    /**
     * 播放结束
     */
    fun isCompleted(): Boolean

    fun isPaused(): Boolean

    /**
     * Read-side counterpart of setMuted.
     */
    fun isMuted(): Boolean

    /**
     * 设置静音
     */
    fun setMuted(muted: Boolean)

    /**
     * 设置音量
     */
    fun setVolume(volume: Int)

    /**
     * 当前是否全屏
     */
    fun isFullScreen(): Boolean

}
