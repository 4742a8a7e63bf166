package com.galmeto.base.dialog

import android.widget.Button
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import web.WebActivity

/**
 * The first-recharge offer that stands before the first rooms and the search until the user has recharged:
 * its button opens the recharge page.
 */
class FirstChargeDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_first_charge

    override fun init() {
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            WebActivity.start(activity, WebTransportModel().apply {
                title = getString(R.string.first_charge_title)
                url = WebUrlConfig.PAY_PAL
            })
            dismiss()
        }
    }
}
