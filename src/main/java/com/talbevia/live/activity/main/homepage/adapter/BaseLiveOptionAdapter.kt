package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.widget.SimpleWebpView
import com.talbevia.live.R

/**
 * The home lists' room adapters: what they share is the anchor's star level mark.
 */
abstract class BaseLiveOptionAdapter<T, K : BaseViewHolder>(layoutResId: Int, data: MutableList<T>) :
    BaseQuickAdapter<T, K>(layoutResId, data) {

    override fun convert(helper: K, item: T) {}

    /** A star anchor (level 1 and up) gets the star mark; no mark below. */
    fun setStarLevelIcon(starLevel: Int, icon: ImageView) {
        if (starLevel > 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(R.drawable.ic_anchor_star)
            icon.setImageLevel(starLevel)
        } else {
            icon.visibility = View.GONE
        }
    }

    /** The star mark, and for the top level (3) the animated mark in its place. */
    fun showStarLevel(starLevel: Int, icon: ImageView, animated: SimpleWebpView) {
        if (starLevel >= TOP_STAR_LEVEL) {
            icon.visibility = View.GONE
            animated.visibility = View.VISIBLE
            animated.loadRes(R.drawable.ic_anchor_star)
            animated.setAutoPlay(true)
        } else {
            animated.visibility = View.GONE
            setStarLevelIcon(starLevel, icon)
        }
    }

    companion object {
        private const val TOP_STAR_LEVEL = 3
    }
}
