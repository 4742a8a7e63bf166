package com.galmeto.live.room.dialog

import com.galmeto.live.R

/**
 * Asks whether to request a link to the host's microphone; yes goes to the listener's positive click.
 */
class ToLinkMacDialog : LiveNoticeDialog() {

    override fun message(): String = getString(R.string.live_link_ask)

    override fun asks() = true

    override fun onConfirm() {
        mDefaultListener?.onDialogPositiveClick(this, "")
    }
}
