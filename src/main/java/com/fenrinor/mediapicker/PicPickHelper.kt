package com.fenrinor.mediapicker

import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import java.io.File

/**
 * Picks a picture from the album or takes one for an activity; the files come to the callback through a
 * PhotoRequestFragment without a view (cropped when the size has both sides, then compressed).
 */
class PicPickHelper(private val activity: AppCompatActivity) {

    companion object {
        const val TAG = "MediaPhotoRequest"
        const val REQUEST_CODE_CHOOSE_LOCAL = 0x311
        const val REQUEST_CODE_CHOOSE_CAMERA = 0x312
        const val REQUEST_CODE_CROP = 0x313
    }

    fun pickPicture(size: Size, callback: PickCallback) {
        requestFragment(size, callback)
            .startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_CHOOSE_LOCAL)
    }

    fun takePhoto(size: Size, callback: PickCallback) {
        val fragment = requestFragment(size, callback)
        val cameraPath = ImageChooseHelper.getTempFile()
        fragment.cameraPath = cameraPath
        val uri = FileProvider.getUriForFile(activity, ImageChooseHelper.getAuthority(), File(cameraPath))
        fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CHOOSE_CAMERA)
    }

    private fun requestFragment(size: Size, callback: PickCallback): PhotoRequestFragment {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? PhotoRequestFragment
            ?: PhotoRequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        fragment.size = size
        fragment.pickCallback = callback
        return fragment
    }
}
