package com.galmeto.base

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quararen.frame.mvvm.architecture.BaseViewModel
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

/**
 * A fragment with its ViewModel VM, made from the fragment's arguments. initData takes the arguments, then the
 * layout requestLayoutId() is inflated and initView, observeLiveData and setViewData run in that order.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    lateinit var viewModel: VM
    lateinit var rootView: View
    @JvmField
    var mContext: Context? = null
    lateinit var mInflater: LayoutInflater

    /** The manager of this fragment's own children (pages, dialogs). */
    val supportFM: FragmentManager
        get() = childFragmentManager

    protected abstract fun requestLayoutId(): Int

    protected abstract fun initView(rootView: View?)

    protected abstract fun observeLiveData()

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected open fun initData(arguments: Bundle?) {}

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the ViewModel type named by the nearest BaseFragment<VM> up the class chain; a fragment that names none
        // (a raw BaseFragment) gets the plain BaseViewModel
        val cls = (generateSequence<Class<*>>(javaClass) { it.superclass }.map { it.genericSuperclass }
            .filterIsInstance<ParameterizedType>().firstOrNull()?.actualTypeArguments?.get(0)
            ?: BaseViewModel::class.java) as Class<VM>
        viewModel = ViewModelProviders.of(this, BaseActivity.viewModelFactory(requireActivity().application, arguments))
            .get(cls)
        initData(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        rootView = inflater.inflate(requestLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        observeLiveData()
        setViewData(savedInstanceState)
    }

    fun getActivityContext(): Context = requireActivity()

    /** The fragment's view; it must exist (support 28 Fragment has no requireView). */
    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    fun registEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
