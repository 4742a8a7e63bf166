/*
 * Click throttling and a loading indicator for RxJava streams. lastClickTime is one top-level
 * value shared by every view, so an accepted click on one view blocks clicks on all others for a
 * second.
 */
package com.galmeto.base.ext

import android.annotation.SuppressLint
import android.view.View

import com.quararen.frame.mvvm.architecture.BaseViewModel

import io.reactivex.Observable

/**
 * doubleCheckClick kotlin扩展
 */
fun View.doubleCheckClick(func: (view: View) -> Unit) {
    this.setOnClickListener {
        if (!isFastDoubleClick())
            func(it)
    }
}

// 上次点击时间
private var lastClickTime: Long = 0
//点击间隔
private const val TIME = 1000
//是否是快速点击
fun isFastDoubleClick(): Boolean {
    val time = System.currentTimeMillis()
    val timeD = time - lastClickTime
    // Rejected clicks leave lastClickTime unchanged; a zero or negative gap counts as a new click.
    if (0 < timeD && timeD < TIME) {
        return true
    }
    lastClickTime = time
    return false
}


/**
 * 带进度条
 */
@SuppressLint("CheckResult")
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> {
    // Loading shows on subscribe and hides on completion, error or disposal.
    return this.doFinally {
        viewModel.showLoadingLiveData.value = false
    }.doOnSubscribe {
        viewModel.showLoadingLiveData.value = true
    }
}
