/*
 * Binds recommended newcomer rooms into item_newrecom cells after the shared binding in
 * BaseLiveOptionAdapter. Each cell shows only the host avatar, loaded with full disk caching and a
 * square placeholder.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel

/**
 * desc    : 新人推荐
 */
class NewrecomAdapter :
    BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_newrecom, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        super.convert(helper, item)
        // The room cover is not used here. The image comes from the host's avatar URL.
        item.let { models ->
            ImageLoader.with(mContext)
                .url(models.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeHolder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv))
        }

    }
}
