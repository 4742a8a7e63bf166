package com.galmeto.live.room.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

/**
 * A short notice over the room with a confirm button (and a cancel button where the notice asks something).
 */
abstract class LiveNoticeDialog : BaseDialogFragment() {

    /** The notice's text. */
    abstract fun message(): String

    /** Whether the notice asks (then it has a cancel button too). */
    open fun asks() = false

    /** What confirming does, besides closing. */
    open fun onConfirm() {}

    override fun getViewLayoutId() = R.layout.dialog_custom

    override fun init() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tvDialogMessage).text = message()
        view.findViewById<View>(R.id.btnDialogCancel).visibility = if (asks()) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnDialogCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnDialogConfirm).setOnClickListener {
            onConfirm()
            dismiss()
        }
    }
}
