/*
 * Binds nearby users (NearbyModel) into item_nearby cards that show the host nickname, a number in
 * tvOnlineNumber and the host avatar.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.widget.SquareRoundImageView

class NearbyAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        // Registers the card as a child click target, so taps reach the adapter's item-child click
        // listener rather than a listener set on each row.
        helper.addOnClickListener(R.id.cardview)
        helper.setText(R.id.tv_nearby_nickname, item.host.username)

        // The location text is built but not shown
        if (!TextUtils.isEmpty(item.lbs.address)) {
            if (TextUtils.isEmpty(item.distance)) {
                item.lbs.address
            } else {
                "${item.lbs.address}·${item.distance}km"
            }
        }
        helper.setText(
            R.id.tvOnlineNumber,
            "${(((3000 + 10000 * Math.random()).toInt()))}"
        )

        // The avatar is drawn into the same card view that takes clicks. A square placeholder
        // shows while it loads and on error.
        ImageLoader.with(helper.itemView.context)
            .placeHolder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .url(item.host.avatar)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.cardview))
    }
}
