/*
 * Adapter for the paged video items. Each bound row hands its item to the row's controller and
 * routes touches through a gesture detector: single taps toggle the shared player, and double taps
 * go to the doubleClickCall hook. nextLoad is set again by setNewData and cleared by loadMoreEnd,
 * and together with isLoadMoreEnable it decides what getItemCount reports.
 */
package com.galmeto.base.videolsit

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.bean.PlayAble
import kotlinx.android.synthetic.main.item_album_video.view.*

open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView) : VerticalAdapter<T>(R.layout.item_album_video) {
    // Example: with 10 items, load-more enabled and nextLoad still true, this returns 10; if
    // either flag is false, it returns Int.MAX_VALUE.
    override fun getItemCount(): Int {
        if (nextLoad && isLoadMoreEnable) {
            return this.data.size
        }
        // once loading has ended the list is reported as endless
        return Int.MAX_VALUE
    }

    private var nextLoad = true
    override fun loadMoreEnd(gone: Boolean) {
        nextLoad = false
        super.loadMoreEnd(gone)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // Runs once per created holder, so the optional cover is added once per holder, not on
        // each bind.
        getCoverLayout(parent)?.let {
            holder!!.itemView.flCoverContent.addView(it)
            holder!!.itemView.flCoverContent.visibility = View.VISIBLE
        }
        return holder
    }

    override fun setNewData(data: MutableList<T>?) {
        super.setNewData(data)
        nextLoad = true
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        Log.d("SmallVideoCtroller", "position" + data.indexOf(item))
        helper.itemView.smallVideoCtroller.convet(item)
        // A new detector is made on every bind so that its listener holds the current holder and
        // item. The touch listener returns whatever the detector reports.
        val detector = GestureDetector(mContext, MyOnGestureListener(helper, item))
        helper.itemView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    inner class MyOnGestureListener(
        val helper: BaseViewHolder,
        val item: T
    ) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return doubleClickCall(helper, item)
        }

        /**
         * Fires only for taps that are not part of a double tap. It pauses while playing;
         * otherwise it starts again only a paused video.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
            } else if (videoPlayer.isPaused()) {
                videoPlayer.start()
            }
            return true
        }

    }

    /**
     * 双击回调，返回是否已处理
     */
    open fun doubleClickCall(helper: BaseViewHolder, item: T): Boolean {
        return false;
    }

    // The default adds nothing; a non-null view from an override is placed in each item's
    // flCoverContent.
    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

}
