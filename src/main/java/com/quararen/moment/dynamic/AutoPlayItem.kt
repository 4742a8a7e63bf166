package com.quararen.moment.dynamic

import android.view.View

/** A list row that can play its video by itself while it is in sight. */
interface AutoPlayItem {
    fun getVideoView(): View
    fun activate()
    fun deactivate()
}
