/*
 * Runs a countdown of millis with one tick per second and passes each tick and the finish to the
 * listener. start cancels any running timer before making a new one, and isCountDownTimering is
 * true from start until the finish or a cancel. When the object is added to a lifecycle, cancel
 * runs on ON_DESTROY.
 */
package com.galmeto.base.utils

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.CountDownTimer

/**
 * A countdown of millis in steps of a second (a code's resend lock); stops with its screen.
 */
class TimeCountUtil(private val millis: Long) : LifecycleObserver {

    interface TimeCountUtilListener {
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
    }

    private var listener: TimeCountUtilListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    fun isCountDownTimering(): Boolean = timer != null

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                // Cleared first, so isCountDownTimering already returns false inside the
                // listener's onFinish.
                timer = null
                listener?.onFinish()
            }
        }.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
