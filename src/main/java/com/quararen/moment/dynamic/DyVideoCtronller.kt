/*
 * FrameLayout that acts as a video player controller. It inflates a layout holding a
 * remaining-time label. Tapping the root while playing toggles full screen with a matching mute
 * state; otherwise it asks a HappyListVideoPlayer to auto-play. attach stores the player and mutes
 * it, and detach stops the timer, unmutes and drops the player. Play-state callbacks start or stop
 * a one-second Timer whose task posts updateTime to the UI thread to show duration minus position.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.contronller.IController
import com.fenrinor.player.video.list.HappyListVideoPlayer
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class DyVideoCtronller : FrameLayout, IController {
    var player: IVideoPlayer? = null

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Created lazily by findCachedView and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var timeView: TextView? = null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_dyvideo_controller, this, false)
        addView(rootView)
        timeView = rootView.findViewById<TextView>(R.id.tvVideoTime)

        // Full screen is unmuted and inline playback is muted, so each toggle switches the view
        // mode and the sound together.
        rootView.setOnClickListener {
            if (player?.isPlaying() == true) {
                if (player?.isFullScreen() == true) {
                    player?.exitFullScreen()
                    player?.setMuted(true)
                } else {
                    player?.enterFullScreen()
                    player?.setMuted(false)
                }
            } else if (player != null && player is HappyListVideoPlayer) {
                (player as HappyListVideoPlayer).attachAutoPlay()

            }

        }

    }


    override fun getView(): View {
        return this
    }

    override fun attach(player: IVideoPlayer) {
        super.attach(player)
        this.player = player
        this.player?.setMuted(true)


    }

    /**
     * Both are cancelled and set to null so startTimer can build fresh ones, because a cancelled
     * Timer cannot be scheduled again.
     */
    protected fun stopTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
        }
    }

    override fun detach() {
        stopTimer()
        this.player?.setMuted(false)
        this.player = null
    }

    override fun onPlayModeChanged(playMode: Int) {
    }

    protected fun startTimer() {
        // Clearing first means repeated calls never leave two schedules running, and the null
        // checks below then always create new objects.
        stopTimer()
        if (timer == null) {
            timer = Timer()
        }
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's background thread, so post moves the label
                    // update onto the view's UI thread.
                    post { updateTime() }
                }
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }

    protected fun updateTime() {
        player?.let {
            val position = it.getCurrentPosition()
            val duration = it.getDuration()
            val bufferPercentage = it.getBufferPercentage()

            // Shows the time left: for example, a duration of 60000 and a position of 15000 pass
            // 45000 to formatTime.
            timeView?.text = PalyerUtil.formatTime((duration - position))

        }

    }

    override fun onPlayStateChanged(playState: Int) {
        // State 5 starts the ticking timer and, like 6, reapplies mute from the full-screen flag.
        // States -1, 4, 9 and 10 stop the timer, and any other state changes nothing.
        when (playState) {
            -1 -> {
                stopTimer()
            }
            4 -> {
                stopTimer()
            }
            5 -> {
                startTimer()
                // 全屏时打开声音，列表中静音
                if (player?.isFullScreen() == true) {
                    player?.setMuted(false)
                }else{
                    player?.setMuted(true)
                }

            }
            6 -> {
                if (player?.isFullScreen() == true) {
                    player?.setMuted(false)
                }else{
                    player?.setMuted(true)
                }
            }
            9 -> {
                stopTimer()
            }
            10 -> {
                stopTimer()
            }
            else -> {
            }
        }
    }

    fun setVideoTime(model: MomentModel) {
        // Shows the model's stored length before playback starts; video_time is scaled by 1000
        // before formatting, so 15 becomes 15000.
        timeView?.text = PalyerUtil.formatTime(model.getVideo_time() * 1000L)
    }

    override fun reset() {

    }


    /**
     * Each id is looked up once and the result stored. A null result is stored as well, but
     * because it reads back as null, findViewById runs again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var vie: View? = viewCache?.get(id)
        if (vie == null) {
            vie = findViewById<View>(id)
            viewCache?.put(id, vie)
        }
        return vie
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }
}
