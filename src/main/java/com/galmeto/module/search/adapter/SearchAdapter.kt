/*
 * Binds each search result row: avatar, nickname, user id and level, plus a follow button whose
 * look and click handling depend on whether the user is already followed. Taps on the avatar and
 * on an unfollowed follow button go through the adapter's child-click mechanism, so the hosting
 * screen handles them by view id. The list starts empty and the caller fills it.
 */
package com.galmeto.module.search.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.search.R

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class SearchAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(
    R.layout.item_search_result, ArrayList()
) {

    override fun convert(holder: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(holder.itemView.findViewById<CircleImageView>(R.id.searchCover))
        holder.setText(R.id.tvNickName, item.nickname)
        holder.setText(R.id.tvUserID, item.uid)
        holder.addOnClickListener(R.id.searchCover)
        // The level is converted to a string because the view's setLevel takes text.
        holder.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel).setLevel(item.level.toString())
        // Rows are recycled, so both branches set text, colour and background; the followed branch
        // also removes the click listener so a reused row stops reporting follow taps.
        if (item.isFollow) {
            holder.getView<View>(R.id.tvFollow).setOnClickListener(null)
            holder.setText(R.id.tvFollow, R.string.str_followed)
            holder.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_BCBCBC))
            holder.setBackgroundRes(R.id.tvFollow, R.color.transparent)
        } else {
            // Registers the child click again, so the host can start a follow for this row.
            holder.addOnClickListener(R.id.tvFollow)
            holder.setText(R.id.tvFollow, R.string.str_follow)
            holder.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.white))
            holder.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }
    }
}
