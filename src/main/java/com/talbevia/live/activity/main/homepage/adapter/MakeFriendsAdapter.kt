/*
 * Binds each live room (LiveModel) into an item_make_friends row, showing the cover, the host
 * name, an optional signature and location, a lock badge for secret rooms, a star-level icon and
 * the watch count in a bundled condensed font. Its own binding runs after the shared convert in
 * BaseLiveOptionAdapter. Each optional view is shown or hidden on every bind.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareImageView

/**
 * desc    : 交友交友
 */
class MakeFriendsAdapter :
    BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_make_friends, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        super.convert(helper, item)
        item.let { models ->
            ImageLoader.with(mContext)
                .url(models.cover)
                .placeHolder(R.drawable.default_square_big)
                .error(R.drawable.default_square_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.itemView.findViewById<SquareImageView>(R.id.ivCover))

            helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text =
                models.host.username

            // Rows are recycled, so both branches set visibility. Without the else branch, a row
            // reused from a room without a signature would keep the hidden state, and a reused row
            // would keep stale text.
            if (TextUtils.isEmpty(models.sign)) {
                helper.itemView.findViewById<TextView>(R.id.tvAnchorSign).visibility = View.GONE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvAnchorSign).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvAnchorSign).text =
                    models.sign
            }

            setStarLevelIcon(models.starLevel, helper.itemView.findViewById<ImageView>(R.id.ivAnchorType))

            // A secret room shows the lock icon. The else branch clears it on a recycled row that
            // last showed a locked room.
            if (models.isSecret) {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
            }

            // A null or empty address hides the location label rather than leaving a blank line in
            // the row.
            if (TextUtils.isEmpty(models.lbs.address)) {
                helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).visibility =
                    View.GONE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).visibility =
                    View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text =
                    models.lbs.address
            }

            // The font is read from the app's assets by its file name, so that asset must ship
            // with the app.
            val typeFace = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).typeface = typeFace
            helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text =
                models.watchCount
        }

    }
}
