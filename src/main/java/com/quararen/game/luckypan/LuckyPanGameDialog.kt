package com.quararen.game.luckypan

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.game.GameReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.view.GameController

/**
 * The room's lucky pan (type 1-3; 0 opens the first pan) or, as FortifiedFurnaceDialogFragment, the furnace: a
 * draw of one or ten spins debits the user's coins, GameController turns the wheel to each prize, and each gift
 * won goes to the host (onRewardListener: the room's gift animation). The gift button opens the gift panel.
 */
open class LuckyPanGameDialog : BaseDialogFragment() {
    private var onGiftClick: (() -> Unit)? = null
    private var onReward: ((GiftAnimationModel) -> Unit)? = null
    private val type get() = arguments!!.getInt("type").coerceAtLeast(1)
    private val controller by lazy { GameController("type$type") }
    /** The spins of the current draw whose prize has gone to the room. */
    private var rewarded = 0
    /** A draw request has been sent and its response has not come back yet. */
    private var drawing = false

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    fun setOnGiftClickListener(listener: () -> Unit) {
        onGiftClick = listener
    }

    fun setOnRewardListener(listener: (GiftAnimationModel) -> Unit) {
        onReward = listener
    }

    fun closeDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun getViewLayoutId() = R.layout.dialog_lucky_pan

    override fun init() {
        val view = requireView()
        val pan = view.findViewById<ImageView>(R.id.ivPan)
        view.findViewById<TextView>(R.id.tvGameTitle).text = resources.getStringArray(R.array.game_names)[type - 1]
        showCoin(UserInfoManager.userInfo?.coin ?: "0")
        controller.frameCallback = { angle, _ ->
            pan.post { pan.rotation = angle }
            Unit
        }
        controller.statusListener = object : GameController.GameStatusListerner {
            override fun onSpinStart() {}

            override fun onSpinStep(result: LuckyPanResult, step: Int) = reward(result, step + 1)

            override fun onSpinFinished(result: LuckyPanResult, loop: Boolean) = reward(result, result.list.size)
        }
        val skip = view.findViewById<CheckBox>(R.id.cbSkip)
        skip.isChecked = GameManager.instance.isSkipAnimation()
        skip.setOnCheckedChangeListener { _, checked -> GameManager.instance.setSkipAnimation(checked) }
        for ((id, num) in listOf(R.id.btnDrawOne to 1, R.id.btnDrawTen to 10)) {
            view.findViewById<Button>(id).apply {
                text = getString(R.string.game_draw, num)
                setOnClickListener { draw(num) }
            }
        }
        view.findViewById<Button>(R.id.btnGameGift).setOnClickListener {
            onGiftClick?.invoke()
            closeDialog()
        }
        // a draw whose wheel the last sheet closed before it stopped (the server gave its prizes): the wheel shows it
        controller.cachedResult?.let {
            rewarded = it.list.size
            controller.startRun(it, it.list.size, true)
        }
    }

    @SuppressLint("CheckResult")
    private fun draw(num: Int) {
        if (controller.running || drawing) return
        drawing = true
        ReposityManager.getInstance().obtainReposity(GameReposity::class.java)
            .luckyDraw(UserInfoManager.userId, arguments!!.getString("roomId")!!, type, num)
            .subscribe({ result ->
                drawing = false
                showCoin(result.coin)
                rewarded = 0
                controller.storeLuckyPanResult(result)
                controller.startRun(result, result.list.size, GameManager.instance.isSkipAnimation())
            }, {
                drawing = false
                it.message?.asToast(context)
            })
    }

    private fun showCoin(coin: String) {
        view?.findViewById<TextView>(R.id.tvGameCoin)?.text = getString(R.string.game_coin, coin)
    }

    /** Hands the gifts won by the spins up to spins to the room, each once. */
    private fun reward(result: LuckyPanResult, spins: Int) {
        while (rewarded < spins) {
            val prize = result.list[rewarded++]
            val grab = prize.grab ?: continue
            val data = GiftAnimationModel.DataBean().apply { remainCoins = result.coin }
            onReward?.invoke(GiftAnimationModel().sendToLiverModel(null, arguments!!.getString("roomId"), data, grab,
                UserInfoManager.userInfo, prize.num.toString(), 1, "0", "0"))
        }
    }

    /** A wheel still turning stops with the sheet; its result stays stored and shows when the sheet opens again. */
    override fun onDismiss(dialog: DialogInterface) {
        controller.finished = true
        controller.stop()
        super.onDismiss(dialog)
    }

    companion object {
        fun newInstance(roomId: String, type: Int, orderNum: Int) = LuckyPanGameDialog().apply {
            arguments = arguments(roomId, type, orderNum)
        }

        fun arguments(roomId: String, type: Int, orderNum: Int) = Bundle().apply {
            putString("roomId", roomId)
            putInt("type", type)
            putInt("order_num", orderNum)
        }
    }
}
