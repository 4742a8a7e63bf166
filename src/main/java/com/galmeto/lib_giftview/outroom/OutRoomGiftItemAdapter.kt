/*
 * Keeps one selected position; a tap stores it and redraws every cell, so only the cell at that
 * adapter position is marked selected. getSelectedItem turns the unset -1, or any index past the
 * data, into null.
 */
package com.galmeto.lib_giftview.outroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GiftModel
import com.galmeto.lib_giftview.R
import com.quararen.imageloader.ImageLoader

/**
 * The out-of-room gift grid: a tap selects a gift, the fragment sends the selected one.
 */
class OutRoomGiftItemAdapter : BaseQuickAdapter<GiftModel.GrabsBean, BaseViewHolder>(R.layout.item_out_room_gift) {
    private var selectedPosition = -1

    init {
        setOnItemClickListener { _, _, position ->
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    fun getSelectedItem(): GiftModel.GrabsBean? = data.getOrNull(selectedPosition)

    override fun setNewData(data: MutableList<GiftModel.GrabsBean>?) {
        // New data clears the selection, so an old index cannot point at a gift in the new list.
        selectedPosition = -1
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, item: GiftModel.GrabsBean) {
        helper.setText(R.id.tvGiftName, item.grab_name)
            .setText(R.id.tvGiftPrice, mContext.getString(R.string.gift_price, item.grab_price))
        helper.itemView.isSelected = helper.adapterPosition == selectedPosition
        ImageLoader.with(mContext).load(item.img).placeholder(R.drawable.default_icon_gift_pic)
            .into(helper.getView(R.id.ivGiftImg))
    }
}
