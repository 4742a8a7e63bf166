/*
 * A single shared instance shows at most one non-cancelable ProgressDialog at a time. Showing
 * cancels any earlier dialog, ties the new one to its activity and registers a lifecycle watcher
 * on the application, so destroying that activity dismisses the dialog. cancelLoadingDialog
 * unregisters the watcher and dismisses the dialog.
 */
package com.galmeto.base.widget

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.os.Bundle

/**
 * One loading dialog for the whole app, over the activity that asked for it.
 */
class LoadingDialog private constructor() {
    @Suppress("DEPRECATION")
    private var dialog: ProgressDialog? = null

    private val destroyWatcher = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            // Compared by identity, so only the dialog's own activity triggers the cancel.
            if (dialog?.ownerActivity === activity) cancelLoadingDialog()
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    @Suppress("DEPRECATION")
    fun showLoadingDialog(activity: Activity?, message: String) {
        // A null or finishing activity returns early and leaves any earlier dialog as it was.
        if (activity == null || activity.isFinishing) return
        // Cancelling first also unregisters the watcher, so the registration below never adds it a
        // second time.
        cancelLoadingDialog()
        dialog = ProgressDialog(activity).apply {
            setOwnerActivity(activity)
            setMessage(message)
            setCancelable(false)
            show()
        }
        activity.application.registerActivityLifecycleCallbacks(destroyWatcher)
    }

    fun cancelLoadingDialog() {
        dialog?.ownerActivity?.application?.unregisterActivityLifecycleCallbacks(destroyWatcher)
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    companion object {
        private val INSTANCE = LoadingDialog()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
