package com.fenrinor.player.video.floating

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/** The frame a player's picture is in; in the tiny window (mode 23) it can be dragged about. */
class TinyFloatView(context: Context) : FrameLayout(context) {
    private var modeProvider: (() -> Int)? = null
    private var lastX = 0f
    private var lastY = 0f

    fun setModeProvider(provider: () -> Int) {
        modeProvider = provider
    }

    fun resetPosition() {
        translationX = 0f
        translationY = 0f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (modeProvider?.invoke() != TINY_WINDOW) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                translationX += event.rawX - lastX
                translationY += event.rawY - lastY
            }
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }

    private companion object {
        const val TINY_WINDOW = 23
    }
}
