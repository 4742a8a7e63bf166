package com.galmeto.moudule.user.vip

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.moudule.user.R

/**
 * A noble tier's privilege grid: each privilege's icon, selected when the tier has it, and its name.
 */
class PrivilegeAdapter : BaseQuickAdapter<PrivilegeAdapter.Privilege, BaseViewHolder>(R.layout.item_privilege) {

    class Privilege(val name: String, val icon: Int) {
        var isVip = false
    }

    override fun convert(helper: BaseViewHolder, item: Privilege) {
        helper.setText(R.id.tvPrivilege, item.name)
        helper.getView<ImageView>(R.id.ivPrivilege).apply {
            setImageResource(item.icon)
            isSelected = item.isVip
        }
    }
}
