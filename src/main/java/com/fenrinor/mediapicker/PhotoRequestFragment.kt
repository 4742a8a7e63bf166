/*
 * Handles activity results for picking a local image, taking a camera photo and cropping, and
 * routes each image either straight to compression or through a crop step first. The caller sets
 * size, pickCallback and, for camera capture, cameraPath before results arrive. cropPath is
 * assigned here when a crop is launched and read back when the crop result returns. Each
 * compressed result reaches pickCallback through an ImageCompression callback.
 */
package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.util.Log
import java.io.File

class PhotoRequestFragment : Fragment() {
    var size: Size? = null
    var pickCallback: PickCallback? = null
    var cameraPath: String? = null
    var cropPath: String? = null

    // Cropping is only requested when both dimensions are positive
    private fun hasValidSize(): Boolean {
        // A null size, or one such as 0x300, gives false, so the image skips cropping and goes
        // straight to compression.
        return this.size?.let { it.width>=1&&it.height>=1 } ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps size, the callback and both paths across configuration
        // changes, so a result that arrives after a rotation still finds them.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results return silently, and pickCallback is never called.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == PicPickHelper.REQUEST_CODE_CHOOSE_LOCAL) {
            if (data?.data != null) {
                if (!hasValidSize()) {
                    // If the content Uri can't be resolved to a file path, nothing runs and no
                    // callback fires.
                    ContentUriUtil.getPath(context!!, data.data, ContentUriUtil.ContentType.image)?.let {
                        ImageCompression(context!!)
                            .setOutputPath(ImageChooseHelper.getCompressedFile())
                            .setCallback(object : PickCallback {
                                override fun onPickResult(pathList: List<String>) {
                                    this@PhotoRequestFragment.pickCallback?.onPickResult(pathList)
                                }

                            }).execute(it)
                    }
                } else {
                    // cropPath is set before the path lookup, so it is already assigned even if
                    // that lookup returns early.
                    cropPath=ImageChooseHelper.getTempFile()
                    val path = ContentUriUtil.getPath(context!!, data.data, ContentUriUtil.ContentType.image) ?: return
                    // The file is wrapped in a FileProvider Uri so the crop activity can read it.
                    var inputUri = FileProvider.getUriForFile(context!!, ImageChooseHelper.getAuthority(), File(path))
                    startActivityForResult(ImageChooseHelper.createCropIntent(this.activity!!, inputUri!!, size!!, cropPath!!), PicPickHelper.REQUEST_CODE_CROP)
                }
            } else {
                Log.e(PicPickHelper.TAG, "REQUEST_CODE_CHOOSE_LOCAL data.getData() is null")
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_CHOOSE_CAMERA) {
            if (!hasValidSize()) {
                val compression = ImageCompression(context!!)
                    .setOutputPath(ImageChooseHelper.getCompressedFile())
                    .setCallback(object : PickCallback {
                        override fun onPickResult(pathList: List<String>) {
                            this@PhotoRequestFragment.pickCallback?.onPickResult(pathList)
                        }

                    })
                // cameraPath must have been set before the camera was launched.
                compression.execute(cameraPath)
            } else {
                var sourceUri = FileProvider.getUriForFile(context!!, ImageChooseHelper.getAuthority(), File(cameraPath!!))
                cropPath=ImageChooseHelper.getTempFile()
                startActivityForResult(ImageChooseHelper.createCropIntent(this.activity!!, sourceUri, size!!, cropPath!!), PicPickHelper.REQUEST_CODE_CROP)
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_CROP) {
            val compression = ImageCompression(context!!)
                .setOutputPath(ImageChooseHelper.getCompressedFile())
                .setCallback(object : PickCallback {
                    override fun onPickResult(pathList: List<String>) {
                        this@PhotoRequestFragment.pickCallback?.onPickResult(pathList)
                    }

                })
            // Reads the cropPath stored when the crop was launched.
            compression.execute(cropPath)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
