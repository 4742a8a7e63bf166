/*
 * Binds each medal row. Taps on the wear button go to the adapter's child click listener, which
 * the adapter's user sets; isOnWeared decides the button's label and selected state.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.AchievementModel.MedalsItemsBean.ItemsBean
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader

/**
 * A category's medals: icon, name and the wear button (tvStatusTip), which says 卸下 on the worn one.
 */
class AchievementAdapter : BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.item_achievement) {

    override fun convert(helper: BaseViewHolder, item: ItemsBean) {
        helper.setText(R.id.tvMedalName, item.name)
            .setText(R.id.tvStatusTip, if (item.isOnWeared) R.string.achievement_unwear else R.string.achievement_wear)
            .addOnClickListener(R.id.tvStatusTip)
        // isSelected mirrors isOnWeared so a state-list drawable can style the worn medal's button
        // differently.
        helper.getView<android.view.View>(R.id.tvStatusTip).isSelected = item.isOnWeared
        ImageLoader.with(mContext).load(item.img).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivMedal))
    }
}
