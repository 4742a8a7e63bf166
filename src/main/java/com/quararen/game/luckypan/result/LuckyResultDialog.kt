/*
 * The run arrives as JSON in the arguments and is decoded again whenever the message is built; the
 * dialog also turns the base dialog's title view on with its own title.
 */
package com.quararen.game.luckypan.result

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.live.room.dialog.LiveNoticeDialog
import com.quararen.game.R
import com.quararen.json.JsonUtil

/** What a run of several lucky-pan spins won, summed by prize. */
class LuckyResultDialog : LiveNoticeDialog() {

    /**
     * Entries without a grab are left out, so a run that won nothing gives an empty message.
     */
    override fun message(): String = JsonUtil.fromJson(arguments!!.getString("result"), LuckyPanResult::class.java)
        .total.filter { it.grab != null }.joinToString("\n") { it.msg }

    override fun init() {
        super.init()
        requireView().findViewById<TextView>(R.id.tvDialogTitle).apply {
            visibility = View.VISIBLE
            setText(R.string.game_result_title)
        }
    }

    companion object {
        fun newInstance(result: LuckyPanResult) = LuckyResultDialog().apply {
            arguments = Bundle().apply { putString("result", JsonUtil.toJson(result)) }
        }
    }
}
