/*
 * A centred password prompt. Cancel only closes it; confirm reads the text field and, when it is
 * not empty, closes and hands the text to the base listener.
 */
package com.galmeto.base.dialog

import android.widget.Button
import android.widget.EditText
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Asks for a room's password; the listener's positive click gets the password as a String.
 */
class SecretDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_secret

    override fun init() {
        val root = view!!
        root.findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
        root.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val password = root.findViewById<EditText>(R.id.etSecret).text.toString()
            // An empty field leaves the dialog open and calls nothing. The text is not trimmed, so
            // a single space counts as a password.
            if (password.isNotEmpty()) {
                dismiss()
                // No listener means the password is dropped after closing.
                mDefaultListener?.onDialogPositiveClick(this, password)
            }
        }
    }
}
