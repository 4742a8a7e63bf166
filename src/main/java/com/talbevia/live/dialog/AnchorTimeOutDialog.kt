/*
 * Inflates dialog_anchor_timeout with no behavior of its own; getInstance lazily creates one
 * shared dialog and returns it on every later call.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class AnchorTimeOutDialog : BaseDialogFragment() {
    companion object {
        private var instance: AnchorTimeOutDialog? = null
        private fun setInstance(instance: AnchorTimeOutDialog?) {
            this.instance = instance
        }

        private fun getOrCreateInstance(): AnchorTimeOutDialog? {
            if (instance == null) {
                setInstance(AnchorTimeOutDialog())
            }
            return instance
        }

        fun getInstance(): AnchorTimeOutDialog {
            return getOrCreateInstance()!!
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_anchor_timeout
    }

    /**
     * Nothing to bind; the layout is shown as inflated.
     */
    override fun init() {

    }
}
