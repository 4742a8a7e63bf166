/*
 * Shows a dialog that hosts OutRoomGiftFragment for one target user, passing targetUid, fromType
 * and authId through the arguments bundle into the child fragment. When the fragment reports a
 * purchased gift, the dialog hands it to its positive-click listener and then dismisses itself.
 */
package com.galmeto.lib_giftview.outroom

import android.os.Bundle
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.lib_giftview.R

class OutRoomGiftDialog : BasePNdialogFragment<GiftModel.GrabsBean, Any>() {
    private var fromType: String = "room"
    private var targetUid: String = ""
    private var authId: String = ""
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_outgift
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
    }

    /**
     * Keys missing from the bundle become empty strings, so the "room" default for fromType
     * survives only when there are no arguments at all.
     */
    override fun init() {
        arguments?.let {
            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authId = it.getString("authid") ?: ""
        }

        val fragment = OutRoomGiftFragment.newInstance(targetUid, fromType, authId)
        // The fragment calls this once a purchase succeeds, so the listener receives the bought
        // item before the dialog closes.
        fragment.selectListener = {
            basePNdialogListener?.onDialogPositiveClick(this, it)
            dismiss()
        }
        val transaction = childFragmentManager?.beginTransaction()
        transaction?.replace(R.id.giftFl, fragment)
        transaction?.commit()
    }


    companion object {
        /**
         * The bundle keys here must match those read in init and in OutRoomGiftFragment.initView.
         */
        fun newInstance(targetUid: String, fromType: String, authId: String): BasePNdialogFragment<GiftModel.GrabsBean, Any> =
            OutRoomGiftDialog().apply {
                arguments = Bundle().apply {
                    putString("targetUid", targetUid)
                    putString("from_type", fromType)
                    putString("authid", authId)
                }
            }
    }
}
