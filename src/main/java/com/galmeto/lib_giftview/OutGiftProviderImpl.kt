/*
 * Exposes the out-of-room gift picker through the bridge interface, building it either as a dialog
 * or as a fragment from the same three identifiers; the fragment form also takes a selection
 * callback, which it attaches after construction.
 */
package com.galmeto.lib_giftview

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.lib_giftview.outroom.OutRoomGiftDialog
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment
import kotlin.Unit

/**
 * The router registers this provider under this path, so callers look it up by path rather than by
 * class.
 */
@Route(path = "/giftview/outRoomGiftDialog")
class OutGiftProviderImpl : IOutGifProvider {

    override fun attachContext(context: Context?) {

    }

    /**
     * 创建房间外礼物视图dialog
     */
    override fun newOutGiftDialog(targetUid: String, from_type: String, authid: String): BasePNdialogFragment<GiftModel.GrabsBean, Any> {
        return OutRoomGiftDialog.newInstance(targetUid, from_type, authid)
    }

    /**
     * 创建房间外礼物视图fragment
     */
    override fun newOutRoomGiftFragment(targetUid: String, from_type: String, authid: String, call: ((GiftModel.GrabsBean?) -> Unit)?): Fragment {
        val fragment = OutRoomGiftFragment.newInstance(targetUid, from_type, authid)
        fragment.selectListener = call
        return fragment
    }
}
