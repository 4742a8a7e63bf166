package com.galmeto.base.dialog.lifecycledialog

import android.support.v4.app.DialogFragment

/**
 * A dialog that hands its result T back to a typed listener (R is the type of a negative result).
 */
abstract class BasePNdialogFragment<T, R> : BaseDialogFragment() {

    var basePNdialogListener: BasePNdialogListener<T, R>? = null

    fun setDefaultListener(listener: BasePNdialogListener<T, R>): BasePNdialogFragment<T, R> {
        basePNdialogListener = listener
        return this
    }

    interface BasePNdialogListener<T, R> {
        fun onDialogPositiveClick(dialog: DialogFragment, model: T)

        fun onDialogNegativeClick(dialog: DialogFragment, result: R) {}
    }
}
