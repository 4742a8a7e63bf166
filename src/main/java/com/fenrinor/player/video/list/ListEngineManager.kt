package com.fenrinor.player.video.list

import android.content.Context
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.IjkPlayerEngine

/**
 * The one engine that the list players share: the player that attaches last holds it, and the one that held it
 * before is told (its onDetach) while it still holds it.
 */
object ListEngineManager {
    private var engine: AbsPlayerEngine? = null
    private var currentPlayer: HappyListVideoPlayer? = null
    private var onDetach: (() -> Unit)? = null
    private var config = PlayerConfig()

    fun init(context: Context, engineType: EngineType, needAudioFocus: Boolean, releaseWhenLossAudio: Boolean,
             continueFromLastPosition: Boolean) {
        config = PlayerConfig(engineType, needAudioFocus, releaseWhenLossAudio, continueFromLastPosition)
    }

    fun getCurrentPlayer(): HappyListVideoPlayer? = currentPlayer

    fun getEngine(): AbsPlayerEngine? = engine

    fun getPlayerConfig(): PlayerConfig = config

    fun attach(player: HappyListVideoPlayer, onDetach: () -> Unit) {
        if (currentPlayer !== player) {
            engine?.stop()
            this.onDetach?.invoke()
            currentPlayer = player
        }
        this.onDetach = onDetach
        // ijkplayer is the only decoder this build carries, whatever the engine type asks for
        if (engine == null) engine = IjkPlayerEngine().apply { setConfig(config) }
    }

    fun release() {
        engine?.release()
        engine = null
        currentPlayer = null
        onDetach = null
    }
}
