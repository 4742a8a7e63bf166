/*
 * Binds each ActiveTabModel to an item_active row: its time span text, a cover image loaded from
 * img, and a status badge. The badge is picked by comparing the current time in seconds with the
 * item's start and end times.
 */
package com.talbevia.live.activity.active

import android.widget.ImageView
import android.widget.TextView

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.ActiveTabModel

class ActiveAdapter : BaseQuickAdapter<ActiveTabModel, BaseViewHolder>(R.layout.item_active, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: ActiveTabModel) {
        helper.itemView.apply {
            val activeTime = findViewById<TextView>(R.id.activeTime)
            activeTime.text = item.timespan

        }
        ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.activeCover))
        // Milliseconds are divided by 1000, so start_time and end_time are compared as seconds.
        val time = System.currentTimeMillis() / 1000
        // Example: with now 1500, start 1000 and end 2000, only the middle branch matches, which
        // gives active_ing. If now equals either bound exactly, no branch matches and no badge
        // image is set here.
        if (time > item.end_time.toLong()) {
            helper.itemView.findViewById<ImageView>(R.id.activeType).setImageResource(R.drawable.active_end)
        } else if (time < item.end_time.toLong() && time > item.start_time.toLong()) {
            helper.itemView.findViewById<ImageView>(R.id.activeType).setImageResource(R.drawable.active_ing)
        } else if (time < item.start_time.toLong()) {
            helper.itemView.findViewById<ImageView>(R.id.activeType).setImageResource(R.drawable.active_star)
        }
    }
}
