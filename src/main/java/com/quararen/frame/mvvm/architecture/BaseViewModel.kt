package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

/**
 * The screens' ViewModel: data holds the screen's extras or arguments, start() runs once the screen has its
 * views, showLoadingLiveData drives the screen's loading dialog.
 */
open class BaseViewModel @JvmOverloads constructor(application: Application, val data: Bundle? = null) :
    AndroidViewModel(application) {

    /** The app, as a field for the Kotlin ViewModels (getApplication() is generic, so it makes no property). */
    @JvmField
    val application: Application = application

    val showLoadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    open fun start() {}

    /** Listens to what the screen shows while it is in front (data pushed by IM, ...). */
    open fun registerListeners() {}

    fun <T> getRepo(cls: Class<T>): T = ReposityManager.getInstance().obtainReposity(cls)
}
