package com.galmeto.live.room.FlowerField

import com.galmeto.live.R
import com.galmeto.live.room.dialog.LiveNoticeDialog

/**
 * The flower field's rules, shown on the user's first visit.
 */
class FlowerFieldNoticeFragment : LiveNoticeDialog() {

    override fun message(): String = getString(R.string.live_flower_notice)
}
