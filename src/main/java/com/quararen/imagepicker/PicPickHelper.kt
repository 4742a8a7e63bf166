package com.quararen.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Picks a picture from the album or the camera for an activity, and hands its path (a copy in the app's
 * cache) to the callback; a cancelled pick calls nothing. The picture is taken as it is (size is not cropped
 * to).
 */
class PicPickHelper(private val activity: FragmentActivity) {

    fun pickFromAlbum(size: Size, callback: ImagePickCallback) =
        request(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_CHOOSE_LOCAL, callback)

    fun pickFromCamera(size: Size, callback: ImagePickCallback) =
        request(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO, callback)

    private fun request(intent: Intent, requestCode: Int, callback: ImagePickCallback) {
        val fragment = PickFragment().also { it.callback = callback }
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Receives the picker's answer and writes the picture into the cache. */
    class PickFragment : Fragment() {
        var callback: ImagePickCallback? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val context = context ?: return
            val file = File(context.cacheDir, "pick_${System.currentTimeMillis()}.jpg")
            val saved = resultCode == Activity.RESULT_OK && data != null && try {
                FileOutputStream(file).use { out ->
                    if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                        (data.extras?.get("data") as Bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out)
                    } else {
                        context.contentResolver.openInputStream(data.data!!)!!.use { it.copyTo(out) }
                    }
                }
                true
            } catch (e: Exception) {
                false
            }
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            if (saved) callback?.onPicked(file.absolutePath)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }
    }

    companion object {
        const val TAG = "PicPickHelper"
        const val REQUEST_CODE_CHOOSE_LOCAL = 0x101
        const val REQUEST_CODE_TAKE_PHOTO = 0x102
    }
}
