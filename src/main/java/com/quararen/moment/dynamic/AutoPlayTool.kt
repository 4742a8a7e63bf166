package com.quararen.moment.dynamic

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Plays the videos of a list by themselves: when the list comes to rest, the first `limit` rows whose video shows
 * at least `second` percent of its height play and the others stop; a playing one that scrolls below that stops.
 */
class AutoPlayTool(private val second: Int = 60, private val limit: Int = 1) {
    private var active = listOf<AutoPlayItem>()

    fun onScrollIdle(recyclerView: RecyclerView) {
        val playable = (0 until recyclerView.childCount)
            .mapNotNull { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as? AutoPlayItem }
            .filter { shownPercent(it.getVideoView()) >= second }
            .take(limit)
        active.filter { it !in playable }.forEach { it.deactivate() }
        playable.forEach { it.activate() }
        active = playable
    }

    fun onScrolling() {
        val hidden = active.filter { shownPercent(it.getVideoView()) < second }
        hidden.forEach { it.deactivate() }
        active = active - hidden
    }

    private fun shownPercent(view: View): Int {
        val rect = Rect()
        if (!view.isShown || view.height == 0 || !view.getLocalVisibleRect(rect)) return 0
        return rect.height() * 100 / view.height
    }
}
