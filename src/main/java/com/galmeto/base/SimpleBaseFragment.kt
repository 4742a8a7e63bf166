package com.galmeto.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A fragment without a ViewModel: initData takes the arguments, then the layout requestLayoutId() is inflated
 * and initView, observeLiveData and setViewData run in that order.
 */
abstract class SimpleBaseFragment : Fragment() {

    protected abstract fun requestLayoutId(): Int

    protected abstract fun initView(rootView: View?)

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected open fun initData(arguments: Bundle?) {}

    protected open fun observeLiveData() {}

    /** The fragment's view; it must exist (support 28 Fragment has no requireView). */
    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        observeLiveData()
        setViewData(savedInstanceState)
    }
}
