package com.fenrinor.player.video.list

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.util.AttributeSet

/** A list player that follows its screen: it pauses when the screen pauses and lets go when it is destroyed. */
class LifeCircleListVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HappyListVideoPlayer(context, attrs), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (isPlaying()) pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (ListEngineManager.getCurrentPlayer() == this) ListEngineManager.release()
        release()
    }
}
