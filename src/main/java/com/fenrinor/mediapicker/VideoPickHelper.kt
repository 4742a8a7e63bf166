package com.fenrinor.mediapicker

import android.content.Intent
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity

/** Picks a video from the album or records one; the file's path comes to the callback. */
class VideoPickHelper(private val activity: AppCompatActivity) {

    companion object {
        private const val TAG = "MediaVideoRequest"
        const val REQUEST_CODE_VIDEO = 0x321
    }

    fun pickVideo(callback: PickCallback) =
        request(callback, Intent(Intent.ACTION_PICK).setType("video/*"))

    fun recordVideo(callback: PickCallback) = request(callback, Intent(MediaStore.ACTION_VIDEO_CAPTURE))

    private fun request(callback: PickCallback, intent: Intent) {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? VideoRequestFragment
            ?: VideoRequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        fragment.pickCallback = callback
        fragment.startActivityForResult(intent, REQUEST_CODE_VIDEO)
    }
}
