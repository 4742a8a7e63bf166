/*
 * Binds each CpncernModel into a row. Taps on tvFollow go to the adapter's child click listener,
 * and is_concern decides the button's label and selected state.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.CpncernModel
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader

/**
 * The follow and fans lists' rows: avatar, name, sign and the follow button (tvFollow).
 */
class FansFollowAdapter : BaseQuickAdapter<CpncernModel, BaseViewHolder>(R.layout.item_fans_follow) {

    override fun convert(helper: BaseViewHolder, item: CpncernModel) {
        helper.setText(R.id.tvName, item.nickname)
            .setText(R.id.tvSign, item.sign)
            .setText(R.id.tvFollow, if (item.is_concern) R.string.user_followed else R.string.user_follow)
            .addOnClickListener(R.id.tvFollow)
        // Selected while followed, so a state-list background can tell followed from not followed.
        helper.getView<android.view.View>(R.id.tvFollow).isSelected = item.is_concern
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivAvatar))
    }
}
