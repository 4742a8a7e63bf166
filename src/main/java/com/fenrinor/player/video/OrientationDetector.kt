package com.fenrinor.player.video

import android.app.Activity
import android.view.OrientationEventListener

/** Tells the screen orientation (0, 90, 180, 270) each time the device turns to another one, unless locked. */
class OrientationDetector(activity: Activity, private val onChanged: (Int) -> Unit) {
    private var orientation = 0
    private var locked = false
    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(degrees: Int) {
            if (degrees == ORIENTATION_UNKNOWN) return
            val snapped = (degrees + 45) / 90 % 4 * 90
            if (snapped != orientation && !locked) {
                orientation = snapped
                onChanged(snapped)
            }
        }
    }

    fun setEnable(enable: Boolean) = if (enable) listener.enable() else listener.disable()

    fun lockOrientation(lock: Boolean): Boolean {
        locked = lock
        return true
    }

    fun isOrientationLocked() = locked

    fun disable() = listener.disable()
}
