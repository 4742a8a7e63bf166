/*
 * It is made through TipBuild or newInstance, which put the title, text, confirm label and cancel
 * flag into the fragment's arguments. init reads them back from the arguments, so they are kept
 * when Android recreates the fragment. The listener is not in the arguments; it is set on the
 * instance.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A tip with a title, a text, a confirm button and, if asked for, a cancel button; the buttons report to the
 * listener and close the tip.
 */
class CommonTipDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        // A dialog made without newInstance has no arguments. The empty Bundle then hides the
        // title and the cancel button, leaves the text empty and labels confirm with
        // R.string.confirm.
        val args = arguments ?: Bundle()
        val root = view!!
        val title = args.getString(KEY_TITLE, "")
        root.findViewById<TextView>(R.id.tvTitle).apply {
            text = title
            // An empty title hides the title view, so TipBuild().setContent("x").build() shows
            // only the text and the buttons.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        root.findViewById<TextView>(R.id.tvContent).text = args.getString(KEY_CONTENT, "")
        root.findViewById<TextView>(R.id.btnConfirm).apply {
            // An empty positive text falls back to R.string.confirm; setPositiveText("OK") shows
            // OK instead.
            text = args.getString(KEY_POSITIVE, "").ifEmpty { getString(R.string.confirm) }
            setOnClickListener {
                // Both buttons dismiss first and then call the listener with a plain Any(), so the
                // result carries no data.
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this@CommonTipDialog, Any())
            }
        }
        root.findViewById<TextView>(R.id.btnCancel).apply {
            // getBoolean defaults to false, so the cancel button stays hidden unless
            // isNeedCancelBtn(true) was called.
            visibility = if (args.getBoolean(KEY_NEED_CANCEL)) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                mDefaultListener?.onDialogNegativeClick(this@CommonTipDialog, Any())
            }
        }
    }

    /**
     * Each setter returns the builder, so calls chain. Each field starts empty or false, which
     * matches what init shows for missing arguments.
     */
    class TipBuild {
        private var title = ""
        private var content = ""
        private var positiveText = ""
        private var needCancel = false
        private var listener: BaseDialogListener? = null

        fun setTittle(title: String): TipBuild = apply { this.title = title }

        fun setContent(content: String): TipBuild = apply { this.content = content }

        fun setPositiveText(text: String): TipBuild = apply { positiveText = text }

        fun isNeedCancelBtn(need: Boolean): TipBuild = apply { needCancel = need }

        fun setListener(listener: BaseDialogListener): TipBuild = apply { this.listener = listener }

        /**
         * The listener is set only if one was given. Without setListener, the new dialog has no
         * listener and its buttons only close it.
         */
        fun build(): CommonTipDialog = newInstance(title, content, needCancel, positiveText).also { dialog ->
            listener?.let { dialog.setDefaultListener(it) }
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_NEED_CANCEL = "needCancel"
        private const val KEY_POSITIVE = "positive"

        /**
         * TipBuild.build calls this. A direct caller must call setDefaultListener itself to hear
         * the buttons.
         */
        fun newInstance(title: String, content: String, needCancel: Boolean, positiveText: String) =
            CommonTipDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_CONTENT, content)
                    putBoolean(KEY_NEED_CANCEL, needCancel)
                    putString(KEY_POSITIVE, positiveText)
                }
            }
    }
}
