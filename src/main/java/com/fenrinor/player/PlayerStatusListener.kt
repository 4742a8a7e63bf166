package com.fenrinor.player

/** Hears a player's display mode and play state (the AbsPlayerEngine.STATE_ values). */
interface PlayerStatusListener {
    fun onPlayModeChanged(playMode: Int)
    fun onPlayStateChanged(playState: Int)
}
