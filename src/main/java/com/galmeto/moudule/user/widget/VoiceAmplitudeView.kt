/*
 * Draws BARS equal-width columns, each centred vertically at the height fraction held in levels.
 * While waving, a posted runnable refills every level with a random value and redraws every 120
 * ms.
 */
package com.galmeto.moudule.user.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/**
 * Bars that move while a voice plays (startWave), stand still (stopWave) or are gone (clearWave).
 */
class VoiceAmplitudeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF4444.toInt() }
    private val levels = FloatArray(BARS)
    private var waving = false
    private val tick = object : Runnable {
        override fun run() {
            // Each level lands in 0.2..1.0, so a moving bar never vanishes.
            for (i in levels.indices) levels[i] = 0.2f + Random.nextFloat() * 0.8f
            invalidate()
            if (waving) postDelayed(this, 120)
        }
    }

    fun startWave() {
        waving = true
        // Removing the callback first keeps repeated starts from running two ticks at once.
        removeCallbacks(tick)
        post(tick)
    }

    fun stopWave() {
        waving = false
        removeCallbacks(tick)
    }

    fun clearWave() {
        levels.fill(0f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val step = width.toFloat() / BARS
        levels.forEachIndexed { i, level ->
            val h = height * level
            // Each bar fills the middle half of its slot: at a 160 px width the step is 10, so bar
            // 0 spans 2.5 to 7.5 px.
            canvas.drawRect(i * step + step / 4, (height - h) / 2, i * step + step * 3 / 4, (height + h) / 2, paint)
        }
    }

    companion object {
        private const val BARS = 16
    }
}
