package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.DialogFragment
import android.view.KeyEvent

class CanNotCancelHandler(dialogFragment: DialogFragment):BaseCancelableHandler(dialogFragment) {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Set in onResume, after the DialogFragment has created its dialog, so outside touches no
        // longer dismiss it.
        dialogFragment.dialog.setCanceledOnTouchOutside(false)
        // swallow the back key so the dialog cannot be dismissed with it
        dialogFragment.dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }
}
