package com.galmeto.base.helper

import android.content.Context
import android.support.v4.app.FragmentManager
import com.galmeto.base.dialog.CommonTipDialog

/**
 * Tips shared by several screens.
 */
object CommonTipDialogHelper {

    /** Congratulates the user on the fan medal a follow or a gift earned. */
    fun showYaMedalsDialog(context: Context?, fragmentManager: FragmentManager?, medal: String?) {
        if (context == null || fragmentManager == null) return
        CommonTipDialog.TipBuild().setTittle("恭喜").setContent("获得「${medal ?: ""}」勋章").build().show(fragmentManager)
    }
}
