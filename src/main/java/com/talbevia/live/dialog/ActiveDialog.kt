/*
 * Shows a centered, cancelable promotional dialog whose background image comes from an ActiveModel
 * passed in the fragment arguments. newInstance stores the model under activeModelKey. init then
 * records the current date in shared preferences, reads the model back, loads its image and wires
 * both buttons to dismiss.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ActiveDialog : BaseDialogFragment() {
    companion object {
        /**
         * Bundle key shared by newInstance and init; both must use the same value or the model
         * reads back as null.
         */
        var activeModelKey = "key_Active_Model_ActiveDialog"
        fun newInstance(activeModel: ActiveModel): ActiveDialog {
            val bundle = Bundle()
            val dialog = ActiveDialog()
            bundle.putParcelable(activeModelKey, activeModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    private var activeModel: ActiveModel? = null
    override fun init() {
                 // The date is saved before the arguments are read, so it is recorded even when no
                 // model was supplied.
                 val today = ActiveUtils.formatDate(System.currentTimeMillis().toString())
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, today)

        val bundle = arguments
        if (bundle != null) {
            activeModel = bundle.getParcelable(activeModelKey)
        }
        activeModel?.let { activeModel ->
            ImageLoader.with(context)
                .load(activeModel.img)
                .into(requireView().findViewById<ImageView>(R.id.active_bg))
        }
        // The detail button only dismisses; it performs no navigation.
        requireView().findViewById<Button>(R.id.btnDetail).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_active
    }

}
