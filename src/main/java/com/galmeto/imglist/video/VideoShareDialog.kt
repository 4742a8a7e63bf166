/*
 * Builds the share from the two parcelables that newInstance stores in the arguments bundle, so
 * the dialog has to be created through newInstance; onPlatformChosen reads them back with non-null
 * assertions and throws if either key is missing. Start, error and cancel do nothing; only
 * onResult reaches the listener.
 */
package com.galmeto.imglist.video

import android.os.Bundle
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.dialog.CommonShareDialog
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener

/**
 * The share sheet of an album's video: the chosen platform shares the video's address with its owner's avatar; a
 * share that goes through is the listener's positive click (with the platform).
 */
class VideoShareDialog : CommonShareDialog() {

    override fun onPlatformChosen(platform: Platform) {
        val playable = arguments!!.getParcelable<IsmallVideoPlayAble>(PLAYABLE)!!
        val enterVideo = arguments!!.getParcelable<MomentVideo>(ENTER_VIDEO)!!
        UShare.share(activity, UShareEntity(platform).apply {
            setImageUrl(enterVideo.avatar)
            setUrl(playable.playUrl.toString())
        }, object : UShareListener {
            override fun onStart(platform: Platform?) {}

            override fun onError(platform: Platform?, e: Throwable?) {}

            override fun onCancel(platform: Platform?) {}

            // Passes the chosen platform on; with no mDefaultListener set, a completed share is
            // not reported.
            override fun onResult(platform: Platform) {
                mDefaultListener?.onDialogPositiveClick(this@VideoShareDialog, platform)
            }
        })
    }

    companion object {
        private const val PLAYABLE = "playable"
        private const val ENTER_VIDEO = "enterVideo"

        /**
         * Keeping both values in the arguments lets the framework restore them when the dialog
         * fragment is recreated.
         */
        fun newInstance(playable: IsmallVideoPlayAble, enterVideo: MomentVideo) = VideoShareDialog().apply {
            arguments = Bundle().apply {
                putParcelable(PLAYABLE, playable)
                putParcelable(ENTER_VIDEO, enterVideo)
            }
        }
    }
}
