/*
 * Binds nearby users into item_nearby_head rows with their name, address, distance and avatar.
 * Every text field is set on each bind, so a recycled row never keeps a previous user's values.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.widget.SquareRoundImageView

class NearbyHeadAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby_head, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        helper.setText(R.id.tvName, item.host.username)
        // A null or empty address falls back to a fixed text rather than leaving the label blank.
        helper.setText(
            R.id.tvAddress,
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        )

        // Distance arrives as a string and only gets a km suffix, so "2.3" reads 2.3km. An empty
        // distance clears the label.
        if (!TextUtils.isEmpty(item.distance)) {
            helper.setText(
                R.id.tvDistance,
                "${item.distance}km"
            )
        } else {
            helper.setText(R.id.tvDistance, "")
        }

        ImageLoader.with(helper.itemView.context)
            .placeHolder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .url(item.host.avatar)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.rivAvatar))
    }
}
