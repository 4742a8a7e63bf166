/*
 * A singleton holds one effect container for the whole app. attach sets it, playUpgrade adds a
 * centered level badge that later removes itself, and release empties and forgets it.
 */
package com.galmeto.live.room.view

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.galmeto.live.R

/**
 * The room's level-up effect, played over the room's effect container: the new level shows for a moment.
 */
object ExtraSvgFactor {
    private const val SHOW_MILLIS = 2500L
    private var container: FrameLayout? = null

    fun attach(container: FrameLayout) {
        this.container = container
    }

    fun playUpgrade(level: Int) {
        // Nothing plays before attach or after release.
        val container = container ?: return
        val badge = LayoutInflater.from(container.context).inflate(R.layout.item_top_notify, container, false) as TextView
        badge.text = container.context.getString(R.string.live_upgrade, level)
        container.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Each badge removes itself after 2.5 seconds, so level-ups close together overlap on
        // screen.
        badge.postDelayed({ container.removeView(badge) }, SHOW_MILLIS)
    }

    fun release() {
        container?.removeAllViews()
        container = null
    }
}
