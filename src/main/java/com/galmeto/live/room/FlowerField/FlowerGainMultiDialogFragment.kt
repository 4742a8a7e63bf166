package com.galmeto.live.room.FlowerField

import com.galmeto.live.R
import com.galmeto.live.room.dialog.LiveNoticeDialog

/**
 * A harvest that gained a multiple: how many times over.
 */
class FlowerGainMultiDialogFragment : LiveNoticeDialog() {
    private var gainNum = ""

    fun setGainNum(gainNum: String) {
        this.gainNum = gainNum
    }

    override fun message(): String = getString(R.string.live_flower_gain, gainNum)
}
