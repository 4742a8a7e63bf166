/*
 * Binds each recommended anchor tile to a square avatar and the anchor's nickname, starting from
 * an empty list.
 */
package com.galmeto.module.search.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.widget.SquareImageView
import com.galmeto.module.search.R

import java.util.ArrayList

class SearchRecommendAdapter :BaseQuickAdapter<SearchModel,BaseViewHolder>(R.layout.item_search_recommentd, ArrayList()){
    override fun convert(holder: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(holder.itemView.findViewById<SquareImageView>(R.id.iv_avatar))
        // Only the avatar is registered for child clicks, so the host receives taps by
        // R.id.iv_avatar and not from the name label.
        holder.addOnClickListener(R.id.iv_avatar)


        holder.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.nickname
    }
}
