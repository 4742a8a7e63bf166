/*
 * Chooses a cancel handler for a dialog fragment from the cancelable flag.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.support.v4.app.DialogFragment

open class BaseCancelableHandler(protected   val dialogFragment: DialogFragment):ICancelableHandler{
    var cancelable = true

    /**
     * Set cancelable before calling; with the default of true, build returns CanCancelHandler.
     */
    fun build(): BaseCancelableHandler {
        return if (cancelable) {
            CanCancelHandler(dialogFragment)
        } else CanNotCancelHandler(dialogFragment)
    }

}
