/*
 * Binds each LiveModel to an item_live_card row: its cover image, its anchor's name and its
 * watcher count. The list starts empty and is filled through the adapter's data.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareRoundImageView
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * Rooms that are live now, as cards: cover, anchor and watchers.
 */
open class FollowPlayingAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_card, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // An empty cover falls back to the anchor's avatar, and the placeholder shows while the
        // image loads.
        ImageLoader.with(mContext).load(item.cover.ifEmpty { item.host.avatar })
            .placeholder(R.drawable.default_square_middle)
            .into(helper.getView<SquareRoundImageView>(R.id.ivCover))
        helper.setText(R.id.tvAnchorName, item.host.username)
        helper.setText(R.id.tvOnlineNumber, item.watchCount)
    }
}
