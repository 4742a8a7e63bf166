package com.galmeto.live.room.dialog

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.galmeto.live.R

/**
 * Says that linking needs the microphone, and opens the app's settings to allow it.
 */
class CameraPemissionDialog : LiveNoticeDialog() {

    override fun message(): String = getString(R.string.live_link_permission)

    override fun asks() = true

    override fun onConfirm() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
    }
}
