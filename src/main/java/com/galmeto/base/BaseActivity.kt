package com.galmeto.base

import android.app.Dialog
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.FinalActivity
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.permission.PermissionHelper
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

/**
 * A screen with its ViewModel VM. onCreate injects the route's extras, lays out requestLayoutId() (under a
 * toolbar unless isToolBarEnable() says no), makes the ViewModel from the extras, then calls initView,
 * observeLiveData and setViewData in that order, and starts the ViewModel.
 */
abstract class BaseActivity<VM : BaseViewModel> : FinalActivity(), IActivityHandler {

    lateinit var viewModel: VM
    lateinit var mRootView: View
    private var toolbar: Toolbar? = null

    val supportFM: FragmentManager
        get() = supportFragmentManager

    val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }

    val loadDialog: Dialog by lazy { ProgressDialog(this).apply { setCancelable(false) } }

    protected abstract fun requestLayoutId(): Int

    protected abstract fun observeLiveData()

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected open fun initView(rootView: View?) {}

    protected open fun isToolBarEnable(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        mRootView = layoutInflater.inflate(requestLayoutId(), null)
        if (isToolBarEnable()) {
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            toolbar = Toolbar(this).also { root.addView(it) }
            root.addView(mRootView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            setContentView(root)
            setSupportActionBar(toolbar)
        } else {
            setContentView(mRootView)
        }
        viewModel = createViewModel()
        viewModel.showLoadingLiveData.observe(this, Observer {
            if (it == true) showLoadDialog("") else hideLoadDialog()
        })
        initView(mRootView)
        observeLiveData()
        setViewData(savedInstanceState)
        viewModel.start()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        val type = javaClass.genericSuperclass as ParameterizedType
        val cls = type.actualTypeArguments[0] as Class<VM>
        return ViewModelProviders.of(this, viewModelFactory(application, intent.extras)).get(cls)
    }

    fun getToolbar(): Toolbar? = toolbar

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
