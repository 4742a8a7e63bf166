/*
 * Starts an album or camera pick for an activity through one viewless PhotoRequestFragment, kept
 * in the activity under a fixed tag. That fragment holds the wanted size and the callback, and for
 * the camera it also holds the file the photo is written to. The fragment, not the activity, calls
 * startActivityForResult, so the result comes back to the fragment. Each pick first gets or adds
 * the fragment, then sets its state, then starts the intent.
 */
package com.quararen.imagepicker

import android.app.AlertDialog
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Picks a picture from the album or the camera for an activity; the result (cropped to the size unless it is
 * Origin, then compressed) comes to the callback through a PhotoRequestFragment without a view.
 */
class PicPickHelper(private val activity: FragmentActivity) {

    companion object {
        const val REQUEST_CODE_CHOOSE_LOCAL = 0x301
        const val REQUEST_CODE_TAKE_PHOTO = 0x302
        const val REQUEST_CODE_CROP = 0x303
        /**
         * Only this tag finds the shared fragment, so repeated picks reuse one instance instead of
         * adding more.
         */
        private const val TAG = "PhotoRequestFragment"
    }

    /** Asks the user: camera or album. */
    fun showPickDialog(size: Size, callback: ImagePickCallback) {
        AlertDialog.Builder(activity)
            .setItems(arrayOf("拍照", "从相册选择")) { _, which ->
                if (which == 0) pickFromCamera(size, callback) else pickFromAlbum(size, callback)
            }
            .show()
    }

    fun pickFromAlbum(size: Size, callback: ImagePickCallback) {
        requestFragment(size, callback)
            .startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_CHOOSE_LOCAL)
    }

    fun pickFromCamera(size: Size, callback: ImagePickCallback) {
        val fragment = requestFragment(size, callback)
        // The path is stored on the fragment before the camera starts, so the fragment still knows
        // where the picture was written when the result arrives.
        val photoPath = ImageChooseHelper.createPhotoPath()
        fragment.photoPath = photoPath
        // The camera app gets a content URI from FileProvider for that file, not the raw path, and
        // the write-permission flag below lets it write there.
        val uri = FileProvider.getUriForFile(activity, fragment.getFileProviderAuthority(activity), File(photoPath))
        fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_TAKE_PHOTO)
    }

    private fun requestFragment(size: Size, callback: ImagePickCallback): PhotoRequestFragment {
        val manager = activity.supportFragmentManager
        // commitNow attaches a new fragment right away, so it is attached before
        // startActivityForResult is called on it.
        val fragment = manager.findFragmentByTag(TAG) as? PhotoRequestFragment
            ?: PhotoRequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        // Size and callback are replaced on every pick, so only the latest pick's callback is
        // answered.
        fragment.size = size
        fragment.pickCallback = callback
        return fragment
    }
}
