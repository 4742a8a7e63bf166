/*
 * Returns the view model's Application as a Context.
 */
package com.galmeto.base.ext

import android.content.Context

import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * 获取Application的context
 */
fun BaseViewModel.appContext(): Context {
    return this.getApplication()
}
