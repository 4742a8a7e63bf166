/*
 * Binds recommended anchors into item_recomend_anchor rows. Each row shows the host name, a
 * combined location and watcher line, and a circular avatar that carries a transition name. Its
 * follow button is routed to the adapter's child click listener.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import de.hdodenhof.circleimageview.CircleImageView

class RecommendAdapter :
    BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_recomend_anchor, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text =
            item.host.username

        // The line is built by prepending, so the parts end up in the order address, distance,
        // count. With address "X", distance "3.5" and count "120", it reads X·3.5km·120人观看. An
        // empty part is dropped along with its separator.
        var locate = item.watchCount + "人观看"

        if (!TextUtils.isEmpty(item.distance)) {
            locate = "${item.distance}km·$locate"
        }

        if (!TextUtils.isEmpty(item.lbs.address)) {
            locate = "${item.lbs.address}·$locate"
        }

        helper.itemView.findViewById<TextView>(R.id.tvLocateAndWatcher)
            .text = locate

        ImageLoader.with(mContext)
            .url(item.host.avatar)
            .placeHolder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivCover))

        // Using the cover URL as the transition name gives each avatar its own name per room,
        // which a shared-element transition can match.
        ViewCompat.setTransitionName(
            helper.itemView.findViewById<CircleImageView>(R.id.ivCover),
            item.cover
        )

        helper.addOnClickListener(R.id.tvFollow)
    }
}
