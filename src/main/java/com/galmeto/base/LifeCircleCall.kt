package com.galmeto.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

/** A result handed to a screen only while the screen is still there (its owner not destroyed). */
class LifeCircleCall<T>(private val owner: LifecycleOwner, private val block: (T) -> Unit) {
    fun onNext(t: T) {
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) block(t)
    }

    fun onComplete() {}
}
