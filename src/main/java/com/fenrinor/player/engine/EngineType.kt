package com.fenrinor.player.engine

/** The decoders a player can use; type is the value of the view attribute app:engine. */
enum class EngineType(val type: Int) {
    MEDIA_PLAYER(0), IJK_PLAYER(1)
}
