package com.galmeto.base.widget

import android.app.Activity
import android.app.ProgressDialog

/**
 * One loading dialog for the whole app, over the activity that asked for it.
 */
class LoadingDialog private constructor() {
    @Suppress("DEPRECATION")
    private var dialog: ProgressDialog? = null

    @Suppress("DEPRECATION")
    fun showLoadingDialog(activity: Activity?, message: String) {
        if (activity == null || activity.isFinishing) return
        cancelLoadingDialog()
        dialog = ProgressDialog(activity).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    companion object {
        private val INSTANCE = LoadingDialog()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
