/*
 * Shows a non-cancelable push of a single live room, with the host's avatar and an enter button.
 * newInstance puts the LiveModel into the arguments. init clears the first-push flag in shared
 * preferences, reads the model back and hands it to the default listener when the enter image is
 * tapped.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.ImageView

import com.talbevia.live.R
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 *  第一次推送
 */
class FirstPushDialog : BaseDialogFragment() {

    companion object {
        var liveModelKey = "key_live_MOdel"
        fun newInstance(liveModel: LiveModel): FirstPushDialog {
            var bundle = Bundle()
            bundle.putParcelable(liveModelKey, liveModel)
            var dialog = FirstPushDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    var liveModel: LiveModel? = null

    override fun init() {

        // The flag is cleared as soon as the dialog initializes, before and regardless of any tap.
        SpUtil.getInstance(SPConstant.AppConfig.spName).putBoolean(SPConstant.AppConfig.KEY_NEED_FIRST_PUSH, false)
        var bundle = arguments
        if (bundle != null) {
            liveModel = bundle.getParcelable(liveModelKey) as LiveModel?
        }

        liveModel?.let {
            ImageLoader.with(context)
                .load(liveModel?.host?.avatar)
                .placeholder(R.drawable.default_square_big)
                .error(R.drawable.icon_first_push_defult)
                .into(requireView().findViewById<ImageView>(R.id.anchor_img))
        }

        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.inputRoom).setOnClickListener {
            liveModel?.let {
                // The caller receives the LiveModel as the positive-click param and decides what
                // entering means; without a model, the dialog just closes.
                mDefaultListener?.onDialogPositiveClick(this, it)
            }
            dismiss()
        }

    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_first_push
    }

}
