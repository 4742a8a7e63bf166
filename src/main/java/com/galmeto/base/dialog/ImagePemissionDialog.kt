/*
 * A centred dialog that shows the image permission tip and, on confirm, asks the system for camera
 * and external storage write access, then closes.
 */
package com.galmeto.base.dialog

import android.Manifest
import android.support.v4.app.ActivityCompat
import android.widget.Button
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Tells the user that a picture needs the camera and storage, and asks for both.
 */
class ImagePemissionDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_image_permission

    override fun init() {
        view!!.findViewById<TextView>(R.id.tvContent).setText(R.string.image_permission_tip)
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The request goes through the activity with request code 0, so the answer arrives in
            // that activity's onRequestPermissionsResult under code 0, not in this fragment.
            ActivityCompat.requestPermissions(requireActivity(),
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
            // Closes as soon as the request is issued; the system prompt appears on its own.
            dismiss()
        }
    }
}
