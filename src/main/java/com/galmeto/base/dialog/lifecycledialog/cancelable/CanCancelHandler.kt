package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.support.v4.app.DialogFragment

/**
 * Leaves the dialog as DialogFragment makes it: back and outside touches dismiss it.
 */
class CanCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment)
