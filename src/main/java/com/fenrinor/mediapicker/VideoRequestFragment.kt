/*
 * Hosts a retained fragment that turns a picked video into a file path and can read a video's
 * metadata. onActivityResult resolves the returned content URI to a path and passes it, in a
 * one-element list, to pickCallback. extractMediaParams, meant for a worker thread, saves a cover
 * frame, reads the metadata, copies files without an extension into the cache path, and builds a
 * MediaParams.
 */
package com.fenrinor.mediapicker

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.support.annotation.WorkerThread
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.quararen.ut.BitmapUtils
import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import java.io.File
import java.io.IOException

internal class VideoRequestFragment : Fragment() {

    var pickCallback: PickCallback? = null


    @WorkerThread
    @Throws(IOException::class)
    fun extractMediaParams(mediaUri: String?): MediaParams? {
        // The cache path is set from the host application only when the fragment is attached to an
        // activity.
        if (FileConstants.cachePath == null) {
            val act = activity
            if (act != null) {
                val app: Application? = act.application
                if (app != null) {
                    FileConstants.init(app)
                }
            }
        }

        // A null or empty path returns null before any retriever is created.
        if (TextUtils.isEmpty(mediaUri)) {
            return null
        }
        val retriever = MediaMetadataRetriever()
        var oldFile: File? = null
        try {

            oldFile = File(mediaUri)
            retriever.setDataSource(mediaUri)
            // 截取视频帧作为封面
            val bitmap = retriever.getFrameAtTime(3L)
            // The cover name comes from the current time in milliseconds, so repeated calls get
            // separate files.
            val coverPath = FileConstants.cachePath + System.currentTimeMillis() + ".jpeg"
            BitmapUtils.saveBitmap(bitmap, coverPath)
            // 取得视频的长度(单位为毫秒)
            val duration = retriever.extractMetadata(9).toLong()

            val fileSize = FileUtil.getFileSize(oldFile)
            // 取得视频的文件类型
            val mimeType = retriever.extractMetadata(12)

            var videoPath = mediaUri
            // 处理无后缀名
            if (!oldFile.name.contains(".")) {
                // For example, a mimeType of "video/mp4" gives "mp4", so a file named clip is
                // copied to cachePath + "clip.mp4", overwriting any earlier copy.
                val subfix = mimeType.substring(mimeType.indexOf("/") + 1)
                videoPath = FileConstants.cachePath + oldFile.name + "." + subfix
                val newFile = FileUtil.createFile(videoPath)
                if (newFile != null) {
                    oldFile.copyTo(newFile, true)
                }
            }

            return MediaParams(videoPath, coverPath, fileSize, duration, mimeType)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // The retriever is released whether the call succeeds or fails.
            retriever.release()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        // The result is silently dropped if the fragment is detached or no callback is set.
        activity?.let {act->
            pickCallback?.let { cb ->

                val imageUri = data.data!!
                // A URI that cannot be resolved gives an empty string, so the callback receives a
                // list holding "".
                val path = ContentUriUtil.getPath(act, imageUri, ContentUriUtil.ContentType.video) ?: ""
                cb.onPickResult(mutableListOf(path))
            }

        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps pickCallback across configuration changes.
        retainInstance = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
