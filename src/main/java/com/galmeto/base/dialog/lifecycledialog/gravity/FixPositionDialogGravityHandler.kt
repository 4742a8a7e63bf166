/*
 * Gravity handler that applies top gravity to the dialog window, passing the xPosition and
 * yPosition offsets and no animation style.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.Window
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle

class FixPositionDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    init {
        gravityEnum = GravityEnum.TOP
        animationStyleresId = null
    }
    override fun applyGravity(window: Window) {
        // Passes null for the animation whatever animationStyleresId holds.
        window.applyGravityStyle(Gravity.TOP, animationSytleresId=null, xPosition=xPosition,yPosition = yPosition)
    }

}
