/*
 * A TextView that, once start is called, shows "跳过" with the seconds left and counts down from 3
 * once a second on a main-looper Handler. When the count reaches zero it calls the listener. start
 * restarts the count from the top, and stop cancels it without calling the listener. Detaching
 * from the window stops it too.
 */
package com.talbevia.live.widght

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * The splash screen's skip button: counts down the seconds left and tells its listener when they are over.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface OnCountDownFinishListener {
        fun onFinish()
    }

    /**
     * Bound to the main looper, so the ticks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = 0
    private var running = false
    private var listener: OnCountDownFinishListener? = null
    private val tick = object : Runnable {
        override fun run() {
            // From start, 3 is shown, then 2 and 1 a second apart, and the third tick brings the
            // count to 0. So the listener fires 3 seconds after start, and 0 is never shown.
            secondsLeft--
            if (secondsLeft <= 0) {
                running = false
                listener?.onFinish()
            } else {
                show()
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // Black with alpha 0x88, which is half-transparent.
        setBackgroundColor(0x88000000.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // 8dp in whole pixels, used for the top and bottom padding and doubled to 16dp at the
        // sides.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        this.listener = listener
    }

    fun start() {
        // Dropping any pending tick first means a second start cannot run two counts at once.
        handler.removeCallbacks(tick)
        secondsLeft = SECONDS
        running = true
        show()
        handler.postDelayed(tick, 1000)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun isRunning(): Boolean = running

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps the Handler from ticking a view that is gone and from calling
        // the listener afterwards.
        stop()
        super.onDetachedFromWindow()
    }

    private fun show() {
        text = "跳过 $secondsLeft"
    }

    companion object {
        private const val SECONDS = 3
    }
}
