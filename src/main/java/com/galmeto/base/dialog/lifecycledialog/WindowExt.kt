package com.galmeto.base.dialog.lifecycledialog

import android.view.Window
import android.view.WindowManager

/**
 * Places a dialog's window: gravity, offsets, size and the window animation (none when null).
 */
fun Window.applyGravityStyle(gravity: Int, animationSytleresId: Int?, xPosition: Int = 0, yPosition: Int = 0,
                             width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
                             height: Int = WindowManager.LayoutParams.WRAP_CONTENT) {
    val params = attributes
    params.gravity = gravity
    params.x = xPosition
    params.y = yPosition
    params.width = width
    params.height = height
    attributes = params
    animationSytleresId?.let { setWindowAnimations(it) }
}
