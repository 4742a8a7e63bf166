/*
 * At construction, marks a gravity handler as Center and clears its animation style resource.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.support.v4.app.DialogFragment

/**
 * @类 描 述：中间
 */
class CenterDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    init {
        gravityEnum = GravityEnum.Center
        animationStyleresId = null
    }

}
