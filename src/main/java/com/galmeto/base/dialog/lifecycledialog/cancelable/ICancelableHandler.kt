package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.arch.lifecycle.DefaultLifecycleObserver

/**
 * Follows the dialog fragment's lifecycle to make it cancelable or not.
 */
interface ICancelableHandler : DefaultLifecycleObserver
