package com.galmeto.base

import android.app.Dialog
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.permission.PermissionHelper
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

/**
 * A screen with its ViewModel VM: a SimpleBaseActivity that makes the ViewModel from the extras once the layout
 * is set (before initView), and starts it after setViewData.
 */
abstract class BaseActivity<VM : BaseViewModel> : SimpleBaseActivity(), IActivityHandler {

    lateinit var viewModel: VM

    val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }

    val loadDialog: Dialog by lazy { ProgressDialog(this).apply { setCancelable(false) } }

    abstract override fun observeLiveData()

    override fun onContentViewSet() {
        viewModel = createViewModel()
        viewModel.showLoadingLiveData.observe(this, Observer {
            if (it == true) showLoadDialog("") else hideLoadDialog()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.start()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        val type = javaClass.genericSuperclass as ParameterizedType
        val cls = type.actualTypeArguments[0] as Class<VM>
        return ViewModelProviders.of(this, viewModelFactory(application, intent.extras)).get(cls)
    }

    fun registerEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    override fun getActivityContext() = this

    fun showLoadDialog(message: String) {
        (loadDialog as ProgressDialog).setMessage(message)
        if (!isFinishing && !loadDialog.isShowing) loadDialog.show()
    }

    fun hideLoadDialog() {
        if (loadDialog.isShowing) loadDialog.dismiss()
    }

    companion object {
        /**
         * Makes a ViewModel with (Application, Bundle?) from the screen's extras or arguments, or with
         * (Application) when it has no such constructor.
         */
        @JvmStatic
        fun viewModelFactory(application: android.app.Application, data: Bundle?) = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val withData = modelClass.constructors.firstOrNull { it.parameterTypes.size == 2 }
                @Suppress("UNCHECKED_CAST")
                return (withData?.newInstance(application, data) ?: modelClass
                    .getConstructor(android.app.Application::class.java).newInstance(application)) as T
            }
        }
    }
}
