/*
 * Holds a host AppCompatActivity weakly and forwards each picture or video pick request to a
 * PicPickHelper or VideoPickHelper, building a new helper on every call. newSelection hands this
 * instance, the chosen mime types and the exclusivity flag to a SelectionCreator.
 */
package com.quararen.matisse

import android.support.v7.app.AppCompatActivity

import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.fenrinor.mediapicker.VideoPickHelper

import java.lang.ref.WeakReference

class KdMatisse(activity: AppCompatActivity) {
    /**
     * A weak reference keeps this object from holding the activity alive; getActivity returns null
     * once it has been collected.
     */
    private val activityRef: WeakReference<AppCompatActivity> = WeakReference(activity)

    /**
     * 获取宿主
     */
    fun getActivity(): AppCompatActivity? {
        return activityRef.get()
    }

    /**
     * 选择图片
     *
     * @param pickCallback 图片回调
     */
    fun pickPicture(size: Size, pickCallback: PickCallback) {
        // Each pick method needs a live activity: if it is gone, the !! throws
        // NullPointerException before any helper is built.
        PicPickHelper(getActivity()!!).pickPicture(size, pickCallback)
    }

    /**
     * 直接拍照
     */
    fun pickPictureDirect(size: Size, pickCallback: PickCallback) {
        PicPickHelper(getActivity()!!).takePhoto(size, pickCallback)
    }

    /**
     * 直接录视频
     */
    fun pickVideoDirect(pickCallback: PickCallback) {
        VideoPickHelper(getActivity()!!).recordVideo(pickCallback)
    }

    /**
     *  选择视频
     */
    fun pickVideo(pickCallback: PickCallback) {
        VideoPickHelper(getActivity()!!).pickVideo(pickCallback)
    }


    fun newSelection(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean = true):SelectionCreator{
        return SelectionCreator(this,mimeTypes,mediaTypeExclusive)
    }

}
