package com.galmeto.base.dialog.lifecycledialog.gravity

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle

/**
 * Places the dialog's window at gravityEnum once the dialog shows; subclasses change the placement.
 */
open class BaseDialogGravityHandler(protected val mDialogFragment: DialogFragment) : DefaultLifecycleObserver {
    var gravityEnum: GravityEnum = GravityEnum.Center
    var animationStyleresId: Int? = null
    var xPosition: Int = 0
    var yPosition: Int = 0

    open fun applyGravity(window: Window) {
        val gravity = when (gravityEnum) {
            GravityEnum.Bottom -> Gravity.BOTTOM
            GravityEnum.Left -> Gravity.START
            GravityEnum.Right -> Gravity.END
            GravityEnum.Center -> Gravity.CENTER
            else -> Gravity.TOP
        }
        // a dialog at the top or the bottom spans the screen's width
        val width = if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        window.applyGravityStyle(gravity, animationSytleresId = animationStyleresId, width = width)
        window.attributes = window.attributes.apply { x = xPosition; y = yPosition }
    }

    /**
     * A frameless dialog: the layout draws its own background.
     */
    override fun onCreate(owner: LifecycleOwner) {
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onStart(owner: LifecycleOwner) {
        mDialogFragment.dialog?.window?.let { applyGravity(it) }
    }

    /**
     * A view that replaces the dialog's layout, or null to inflate the layout.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null
}
