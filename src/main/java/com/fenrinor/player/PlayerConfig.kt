package com.fenrinor.player

import com.fenrinor.player.engine.EngineType

/**
 * How a player plays: its engine, whether it takes the audio focus (and stops when it loses it), and whether a
 * source played again resumes where it was left.
 */
data class PlayerConfig(
    val engineType: EngineType = EngineType.MEDIA_PLAYER,
    val needAudioFocus: Boolean = false,
    val releaseWhenLossAudio: Boolean = false,
    val continueFromLastPosition: Boolean = false
)
