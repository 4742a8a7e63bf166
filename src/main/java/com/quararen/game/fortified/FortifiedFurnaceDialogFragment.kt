package com.quararen.game.fortified

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.widget.TextView

/** The room's fortified furnace game: its sheet; the game itself is the game's own part. */
class FortifiedFurnaceDialogFragment : DialogFragment() {

    fun show(manager: FragmentManager) = show(manager, "FortifiedFurnaceDialogFragment")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply { setContentView(TextView(requireContext()).apply { text = "强化熔炉" }) }

    companion object {
        fun newInstance(roomId: String, orderNum: Int) = FortifiedFurnaceDialogFragment().apply {
            arguments = Bundle().apply {
                putString("roomId", roomId)
                putInt("order_num", orderNum)
            }
        }
    }
}
