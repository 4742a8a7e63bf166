/*
 * Handles the results of gallery, camera and crop activities started from this fragment, and hands
 * the final image path to pickCallback. A gallery pick or camera photo is compressed directly when
 * size is Size.Origin. For any other size, the file is wrapped in a FileProvider URI and sent to a
 * crop activity first. The crop result then compresses cropPath. photoPath must be set before the
 * camera result arrives, and cropPath is written just before the crop starts.
 */
package com.quararen.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.util.Log
import com.quararen.logger.LogUtil
import java.io.File

class PhotoRequestFragment: Fragment() {

    /**
     * Selects the crop aspect passed to buildCropIntent; Size.Origin skips cropping entirely.
     */
    var size: Size = Size.Square
    var cropPath: String? = null
    /**
     * Read when the camera result arrives; the crop path dereferences it with !!, so it must be
     * set before the camera is launched.
     */
    var photoPath: String? = null
    var pickCallback: ImagePickCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps size, cropPath, photoPath and pickCallback across
        // configuration changes while the external activity is open.
        retainInstance = true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results return here without calling pickCallback.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == PicPickHelper.REQUEST_CODE_CHOOSE_LOCAL) {
            val uri = data?.data
            if (null == uri) {
                LogUtil.e("REQUEST_CODE_CHOOSE_LOCAL data.getData() is null");
            } else {
                if (size == Size.Origin) {
                    val path = ContentUriUtil.getPath(context!!, uri, ContentUriUtil.ContentType.image)
                    // When the content URI resolves to no file path, nothing is compressed and
                    // pickCallback is not called.
                    if (path != null) {
                        ImageCompression(context!!)
                                .setOutputDir(ImageChooseHelper.getCompressDir())
                                .setCallback(object : ImagePickCallback {
                                    override fun onPicked(outputPath: String?) {
                                        pickCallback?.onPicked(outputPath)
                                    }
                                }).execute(path)

                    }
                } else {
                    // Assigned before the path check, so cropPath changes even when this branch
                    // returns early.
                    cropPath = ImageChooseHelper.createCropPath()
                    val path = ContentUriUtil.getPath(context!!, uri, ContentUriUtil.ContentType.image)
                    if (path == null) {
                        LogUtil.e("REQUEST_CODE_CHOOSE_LOCAL path is null")
                        return
                    }
                    val providerContext = context!!
                    val authority =
                        getFileProviderAuthority(context!!)
                    // The authority must match the provider declared for the app. A content URI that
                    // cannot be resolved to a file is logged above and goes no further.
                    val imageUri = FileProvider.getUriForFile(providerContext, authority, File(path))
                    // The crop activity's result returns to this method under REQUEST_CODE_CROP
                    // and compresses the file at cropPath.
                    startActivityForResult(
                        ImageChooseHelper.buildCropIntent(activity!!, imageUri, size, cropPath!!), PicPickHelper.REQUEST_CODE_CROP
                    )
                }
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_TAKE_PHOTO) {
            if (size == Size.Origin) {
                ImageCompression(context!!).setOutputDir(ImageChooseHelper.getCompressDir()).setCallback(object : ImagePickCallback {
                    override fun onPicked(outputPath: String?) {
                        pickCallback?.onPicked(outputPath)
                    }
                }).execute(photoPath)
            } else {
                val providerContext = context!!
                val authority = getFileProviderAuthority(context!!)
                val imageUri =
                    FileProvider.getUriForFile(providerContext, authority, File(photoPath!!))

                // The crop output path is created only once the source URI is built.
                cropPath = ImageChooseHelper.createCropPath()
                startActivityForResult(
                    ImageChooseHelper.buildCropIntent(activity!!, imageUri, size, cropPath!!),
                    PicPickHelper.REQUEST_CODE_CROP
                )
            }

        } else if (requestCode == PicPickHelper.REQUEST_CODE_CROP) {
            // Compresses the cropped file and forwards the compressed output path to pickCallback.
            ImageCompression(context!!).setOutputDir(ImageChooseHelper.getCompressDir()).setCallback(object : ImagePickCallback {
                override fun onPicked(outputPath: String?) {
                    pickCallback?.onPicked(outputPath)
                }
            }).execute(cropPath)
        }
    }


    /**
     * Appends a fixed suffix to the package name; for example, package com.example.app gives
     * com.example.app.android7.fileProvider.
     */
    fun getFileProviderAuthority(context: Context): String {
        Log.d("init-->", context.packageName)
        return context.packageName + ".android7.fileProvider"
    }
}
