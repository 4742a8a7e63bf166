/*
 * Binds newcomer live rooms into item_newest_anchor cells in one of two modes chosen by detailed.
 * The cover and the lock badge are bound in both modes. Detailed mode fills the name, location and
 * watch count. Compact mode puts the host name into the location label at a smaller size.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareRoundImageView

/**
 * desc    : 新人
 */
class NewestAdapter :
    BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_newest_anchor, mutableListOf()) {

    /**
     * This value is read on every bind, so set it before the list is shown. Rows already on screen
     * keep their mode until they are rebound.
     */
    var detailed = true

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        super.convert(helper, item)
        item.let { models ->
            ImageLoader.with(mContext)
                .placeHolder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .url(models.cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
            if (detailed) {
                helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text =
                        models.host.username
                helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text =
                        if (TextUtils.isEmpty(models.lbs.address)) "来自火星" else models.lbs.address
                helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text =
                        models.watchCount
            } else {
                // Compact mode shrinks the reused location label to 10sp and leaves tvAnchorName
                // and tvOnlineNumber untouched.
                helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).textSize = 10F
                helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text =
                        models.host.username
            }
            // Both branches set visibility, because a recycled cell may come from a locked room.
            if (models.isSecret) {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
            }
        }

    }
}
