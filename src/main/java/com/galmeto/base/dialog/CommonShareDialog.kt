/*
 * Builds its buttons at run time, one TextView for each Platform value, labelled with the enum
 * name, in the llPlatforms row. A tap closes the dialog and then reports the choice. A subclass
 * can override onPlatformChosen to handle the choice itself.
 */
package com.galmeto.base.dialog

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.share.Platform

/** Asks where to share: one button per platform; the chosen Platform goes to the listener (onPlatformChosen). */
open class CommonShareDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_share

    override fun init() {
        val platforms = requireView().findViewById<LinearLayout>(R.id.llPlatforms)
        // Zero width with weight 1 shares the row equally among all the platforms, whatever their
        // count.
        Platform.values().forEach { platform ->
            platforms.addView(TextView(context).apply {
                text = platform.name
                gravity = Gravity.CENTER
                // setPadding takes pixels, not dp, so the buttons' height differs with screen
                // density.
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    dismiss()
                    onPlatformChosen(platform)
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * The Platform is passed as the result object; nothing is reported when no default listener is
     * set.
     */
    protected open fun onPlatformChosen(platform: Platform) {
        mDefaultListener?.onDialogPositiveClick(this, platform)
    }
}
