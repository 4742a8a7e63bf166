package com.fenrinor.player.video.contronller

import android.view.View
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.IVideoPlayer

/** A view over a player (time, buttons) that follows its states. */
interface IController : PlayerStatusListener {
    fun getView(): View
    fun attach(player: IVideoPlayer) {}
    fun detach()
    fun reset()
}
