package com.galmeto.live.room.ViewerActivity

/**
 * The "send a gift" tip on the viewer's foot bar: shown once the room's timer asks for it, unless the user
 * already sent a gift (hideTip) or has levelled up in the room.
 */
object SendGiftTipHelper {
    private var onTip: (() -> Unit)? = null
    private var hidden = false

    fun setOnTipListener(listener: () -> Unit) {
        onTip = listener
        hidden = false
    }

    fun showTip() {
        if (!hidden) onTip?.invoke()
    }

    fun hideTip() {
        hidden = true
    }

    fun onLevelChanged(level: Int) {
        if (level > 0) hidden = true
    }

    fun release() {
        onTip = null
    }
}
