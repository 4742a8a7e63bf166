/*
 * Loads each GuardianModel's avatar into ivRankAvatar, with the small circle drawable shown while
 * it loads and when it fails; nothing else of the model is shown.
 */
package com.galmeto.moudule.user

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GuardianModel
import com.quararen.imageloader.ImageLoader

/**
 * The user's top contributors as a row of avatars.
 */
class MyRankTopAdapter : BaseQuickAdapter<GuardianModel, BaseViewHolder>(R.layout.item_rank_top) {

    override fun convert(helper: BaseViewHolder, item: GuardianModel) {
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivRankAvatar))
    }
}
