package com.galmeto.base.bridge

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * Gifts out of the room (/giftview/outRoomGiftDialog): a dialog or an embeddable page that buys a gift for a
 * user of a moment or a short video.
 */
interface IOutGifProvider : IProvider {
    override fun init(context: Context?) {
        attachContext(context)
    }

    fun attachContext(context: Context?)

    fun newOutGiftDialog(targetUid: String, from_type: String, authid: String): BasePNdialogFragment<GiftModel.GrabsBean, Any>

    fun newOutRoomGiftFragment(targetUid: String, from_type: String, authid: String,
                               call: ((GiftModel.GrabsBean?) -> Unit)?): Fragment
}
