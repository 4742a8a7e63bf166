package com.fenrinor.player.video.floating

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenrinor.player.utils.PalyerUtil

/** Moves a player's picture into a small window at the bottom end of the screen, fading it in. */
class Floating(private val activity: Activity) {
    interface OnFloatingDelegate {
        fun onFloatingComplete()
        fun onFloatingStart()
    }

    private var view: View? = null

    /** ratio is the window's height to its width; the window is 60% of the screen wide. */
    fun startFloating(ratio: Float, view: View, delegate: OnFloatingDelegate) {
        delegate.onFloatingStart()
        this.view = view
        val width = (PalyerUtil.getScreenWidth(activity) * 0.6f).toInt()
        val params = FrameLayout.LayoutParams(width, (width * ratio).toInt(), Gravity.BOTTOM or Gravity.END)
        params.rightMargin = PalyerUtil.dp2px(activity, 8f)
        params.bottomMargin = PalyerUtil.dp2px(activity, 8f)
        (activity.findViewById<View>(android.R.id.content) as ViewGroup).addView(view, params)
        view.alpha = 0f
        view.animate().alpha(1f).withEndAction { delegate.onFloatingComplete() }.start()
    }

    fun stopFloating() {
        view?.animate()?.cancel()
        view?.alpha = 1f
        view = null
    }
}
