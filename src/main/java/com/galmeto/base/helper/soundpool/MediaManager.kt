package com.galmeto.base.helper.soundpool

import android.media.MediaPlayer
import com.quararen.ut.AppCache

/** Plays the app's short sound effects. */
object MediaManager {
    /** Plays the raw sound resId once, at the default volume; a sound that cannot be opened is skipped. */
    fun playSoundDefaltConfig(resId: Int) {
        val player = MediaPlayer.create(AppCache.getContext(), resId) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
