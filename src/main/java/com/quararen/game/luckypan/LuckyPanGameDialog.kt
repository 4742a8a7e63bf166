package com.quararen.game.luckypan

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.bean.GiftAnimationModel

/**
 * The room's lucky pan: its sheet with the button that opens the gift panel for the host. The spins and
 * their rewards (onRewardListener) are the game's own part.
 */
class LuckyPanGameDialog : DialogFragment() {
    private var onGiftClick: (() -> Unit)? = null
    private var onReward: ((GiftAnimationModel) -> Unit)? = null

    fun setOnGiftClickListener(listener: () -> Unit) {
        onGiftClick = listener
    }

    fun setOnRewardListener(listener: (GiftAnimationModel) -> Unit) {
        onReward = listener
    }

    fun show(manager: FragmentManager) = show(manager, "LuckyPanGameDialog")

    fun closeDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(requireContext()).apply { text = "幸运转盘" })
        root.addView(Button(requireContext()).apply {
            text = "送礼"
            setOnClickListener { onGiftClick?.invoke(); closeDialog() }
        })
        return Dialog(requireContext()).apply { setContentView(root) }
    }

    companion object {
        fun newInstance(roomId: String, type: Int, orderNum: Int) = LuckyPanGameDialog().apply {
            arguments = Bundle().apply {
                putString("roomId", roomId)
                putInt("type", type)
                putInt("order_num", orderNum)
            }
        }
    }
}
