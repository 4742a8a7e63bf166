package com.galmeto.live.room.dialog

import com.galmeto.live.R

/**
 * What a finished daily task gave: coins and experience.
 */
class TaskRewardDialogFragment : LiveNoticeDialog() {
    private var coin = ""
    private var exp = ""

    fun setReward(coin: String, exp: String) {
        this.coin = coin
        this.exp = exp
    }

    override fun message(): String = getString(R.string.live_task_reward, coin.ifEmpty { "0" }, exp.ifEmpty { "0" })
}
