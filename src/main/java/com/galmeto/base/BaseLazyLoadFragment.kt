package com.galmeto.base

import android.os.Bundle
import android.view.View
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A fragment that fetches its data (lazyFetcher) the first time it is both created and visible to the user, as a
 * page of a ViewPager is.
 */
abstract class BaseLazyLoadFragment<VM : BaseViewModel> : BaseFragment<VM>() {
    private var viewReady = false
    private var fetched = false
    private var savedState: Bundle? = null

    protected open fun lazyFetcher(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedState = savedInstanceState
        viewReady = true
        fetchIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        fetchIfVisible()
    }

    override fun onDestroyView() {
        viewReady = false
        fetched = false
        super.onDestroyView()
    }

    private fun fetchIfVisible() {
        if (viewReady && userVisibleHint && !fetched) {
            fetched = true
            lazyFetcher(savedState)
        }
    }
}
