package com.quararen.game.fortified

import com.quararen.game.luckypan.LuckyPanGameDialog

/** The room's fortified furnace: the lucky pan's sheet and wheel on the furnace's own prize table (game type 4). */
class FortifiedFurnaceDialogFragment : LuckyPanGameDialog() {

    companion object {
        fun newInstance(roomId: String, orderNum: Int) = FortifiedFurnaceDialogFragment().apply {
            arguments = arguments(roomId, 4, orderNum)
        }
    }
}
