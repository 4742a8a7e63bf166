package com.galmeto.biz.login

import android.widget.Button
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Tells the user that the permissions were refused and what the app needs them for.
 */
class PhonePemissionDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_phone_permission

    override fun init() {
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener { dismiss() }
    }
}
