/*
 * Binds each daily-task bean to a list row, showing its title, icon, reward line, status button
 * and progress bar. convert picks the button state from the bean's status. For status 0, and for
 * statuses other than 0, 1 and 2, it also uses the percentage from computeProgress. That value
 * comes either from the adapter-wide watchTime or from the bean's complete and target counts.
 * Clicks go to two optional callbacks set by the owner: one receives the whole bean, the other
 * only its flag.
 */
package com.galmeto.live.room.adapter

import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.DailyTask
import com.galmeto.live.R

class DailyTaskAdapter(val watchTime: Long) : BaseQuickAdapter<DailyTask.DailyTaskBean, BaseViewHolder>(R.layout.item_daily_task, ArrayList()) {
    var beanClickListener: ((DailyTask.DailyTaskBean) -> Unit)? = null
    /**
     * Invoked with the flag from a status 0 row's button; null leaves such clicks without effect.
     */
    var flagClickListener: ((String) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, b: DailyTask.DailyTaskBean) {

        val tvTittle = helper.itemView.findViewById<TextView>(R.id.tvTittle)
        tvTittle.text = b.desc
        ImageLoader.with(mContext)
            .load(b.image)
            .placeholder(R.drawable.default_icon_gift_pic)
            .into(helper.getView<ImageView>(R.id.ivTask))
        // Rewards are compared as text, so only the exact string 0 means no reward; e.g. addexp 10
        // with addcoin 0 takes the experience-only branch.
        if (!b.addcoin.equals("0") && !b.addexp.equals("0")) {
            helper.setText(R.id.tvTaskDesc, Html.fromHtml(
                "经验值<font color=\'#FF4444\'>+${b.addexp}</font>  金币：<font color=\'#FF4444\'>+${b.addcoin}</font>"
            ))
        } else if (!b.addcoin.equals("0")) {
            helper.setText(R.id.tvTaskDesc, Html.fromHtml(
                "金币<font color=\'#FF4444\'>+${b.addcoin}</font>"
            ))
        } else if (!b.addexp.equals("0")) {
            helper.setText(R.id.tvTaskDesc, Html.fromHtml(
                "经验值<font color=\'#FF4444\'>+${b.addexp}</font>"
            ))
        } else {
            // Cleared explicitly so a recycled row does not keep the previous bean's reward text.
            helper.setText(R.id.tvTaskDesc, "")
        }
        val progress = computeProgress(b)
        // Claimable and claimed tasks always show as complete
        var shownProgress = 100
        // Only statuses outside 0 to 2 can become claimable by reaching 100; status 0 shows
        // progress but never offers the claim callback.
        when (b.status) {
            2 -> {
                helper.itemView.findViewById<Button>(R.id.btnStatus).text = "已领取"
                helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled = false

            }
            1 -> {
                helper.itemView.findViewById<Button>(R.id.btnStatus).text = "领取"
                helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled = true
                // The listener is replaced on every bind so a recycled button reports the current
                // bean.
                helper.itemView.findViewById<Button>(R.id.btnStatus).setOnClickListener {
                    beanClickListener?.invoke(b)
                }
            }
            0 -> {
                // Only these flags, or type Recharge, get an enabled button; other status 0 rows
                // are disabled even though the same listener is attached below.
                if (b.flag == "nick" || b.flag == "cellphone" || b.flag == "recharge" || b.flag == "guarder" || b.type == "Recharge") {
                    helper.itemView.findViewById<Button>(R.id.btnStatus).text = "去完成"
                    helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled = true
                } else {
                    helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled = false
                    helper.itemView.findViewById<Button>(R.id.btnStatus).text = "未达成"
                }
                helper.itemView.findViewById<Button>(R.id.btnStatus).setOnClickListener {
                    flagClickListener?.invoke(b.flag)
                }
                shownProgress = progress
            }
            else -> {
                // E.g. flag 8 with a watchTime of 4000 gives 100 and becomes claimable, while 1800
                // gives 50 and stays disabled.
                if (progress == 100) {
                    helper.itemView.findViewById<Button>(R.id.btnStatus).text = "领取"
                    helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled = true
                    helper.itemView.findViewById<Button>(R.id.btnStatus).setOnClickListener {
                        beanClickListener?.invoke(b)
                    }
                } else {
                    helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled = false
                    helper.itemView.findViewById<Button>(R.id.btnStatus).text = "未达成"
                    shownProgress = progress
                }
            }

        }
        helper.itemView.findViewById<ProgressBar>(R.id.pbTaskProgress).progress = shownProgress
        helper.itemView.findViewById<TextView>(R.id.tvTaskProgress).text = "$shownProgress%"


    }
    // Watch-time tasks (flags 4, 5, 8) are measured against thresholds of 600, 1800 and 3600
    private fun computeProgress(bean: DailyTask.DailyTaskBean):Int{
        // Watch-time flags return early, so their complete and target values are ignored; e.g.
        // flag 4 with a watchTime of 300 gives 300 * 100 / 600 = 50.
        when (bean.flag) {
            "4" -> {
                if (watchTime > 600) return 100
                return (watchTime * 100 / 600).toInt()
            }
            "5" -> {
                if (watchTime > 1800) return 100
                return (watchTime * 100 / 1800).toInt()
            }
            "8" -> {
                if (watchTime > 3600) return 100
                return (watchTime * 100 / 3600).toInt()
            }
        }

        // Complete 3 of target 4 gives 75, integer division truncates 2 of 3 to 66, and counts
        // above target are capped at 100; a zero target returns 0 before any division.
        if (bean.target != 0 || bean.complete != 0) {
            if (bean.target == 0) return 0
            val percent = bean.complete * 100 / bean.target

            return if (percent > 100) 100 else percent
        } else {
            // With both counts zero, only a status above 1 reads as finished, which in convert
            // matters only for statuses above 2.
            if (bean.status > 1) {
                return 100
            }
        }
        return 0
    }

}
