/*
 * Binds each GuardianModel as a ranked row with its place, avatar, name and contribution text.
 * Taps on ll_fans_item go to the adapter's child click listener.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GuardianModel
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader

/**
 * A fans ranking's rows: place, avatar, name and contribution; the row (ll_fans_item) opens the fan's home.
 */
class FansRankAdapter : BaseQuickAdapter<GuardianModel, BaseViewHolder>(R.layout.item_fans_rank) {

    override fun convert(helper: BaseViewHolder, item: GuardianModel) {
        // The place is the adapter position plus one, so the first row shows 1.
        helper.setText(R.id.tvRankNo, (helper.adapterPosition + 1).toString())
            .setText(R.id.tvRankName, item.nickname)
            .setText(R.id.tvRankContribution, item.contribution)
            .addOnClickListener(R.id.ll_fans_item)
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivRankAvatar))
    }
}
