/*
 * Gravity handler that stretches the dialog window to match parent width and height under top
 * gravity, keeping the configured animationStyleresId. When the view is created, it sets the
 * window background to transparent and returns null, so it adds no content view of its own.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.arch.lifecycle.LifecycleOwner
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle

class HeightFullScreenDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    override fun applyGravity(window: Window) {
        window.applyGravityStyle(Gravity.TOP, animationSytleresId=animationStyleresId, width = LinearLayout.LayoutParams.MATCH_PARENT,height = LinearLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * The empty body means nothing happens on the owner's create event.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDialogFragment.dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return null
    }

}
