/*
 * Shows the hold-to-talk hint. After start, it rewrites its text every second with the whole
 * seconds elapsed, and stop only halts the updates, leaving the last count shown.
 */
package com.galmeto.chatinput.voice

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.TextView
import com.galmeto.module.chat.R

/**
 * The hint shown while the hold-to-talk button is pressed, counting the seconds recorded.
 */
class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var startedAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            // Whole seconds by integer division: 2500ms elapsed shows 2.
            text = context.getString(R.string.chat_recording) + "  " + (SystemClock.elapsedRealtime() - startedAt) / 1000 + "\u2033"
            postDelayed(this, 1000)
        }
    }

    fun prepare() {
        setText(R.string.chat_hold_to_talk)
    }

    fun start() {
        // Removing the pending tick first keeps a repeated start from running two tick chains.
        removeCallbacks(tick)
        startedAt = SystemClock.elapsedRealtime()
        tick.run()
    }

    fun stop() {
        removeCallbacks(tick)
    }
}
