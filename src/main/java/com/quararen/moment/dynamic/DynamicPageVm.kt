/*
 * ViewModel that tracks the selected page index and publishes it. pageLiveData is true only while
 * index 2 is selected, and changeIndicationColor carries the raw index. Changing page or hiding
 * pauses the current ListEngineManager player if it is playing. Becoming visible prepares a muted
 * current player and restores pageLiveData for index 2.
 */
package com.quararen.moment.dynamic

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.frame.mvvm.architecture.BaseViewModel

class DynamicPageVm(application: Application) : BaseViewModel(application, null) {
    private var pageIndex: Int = 0
    private fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    val pageLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val changeIndicationColor: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    fun selectPage(index: Int) {
        setPageIndex(index)
        // selectPage(2) publishes true and any other index publishes false; setValue must be
        // called on the main thread.
        pageLiveData.value = index == 2
        changeIndicationColor.value = index
        if (ListEngineManager.getCurrentPlayer()?.isPlaying() == true) {
            ListEngineManager.getCurrentPlayer()?.pause()
        }
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            if (ListEngineManager.getCurrentPlayer()?.isMuted() == true) {
                ListEngineManager.getCurrentPlayer()?.prepare()
            }
            if (pageIndex == 2) {
                pageLiveData.value = true
            }
        } else {
            if (ListEngineManager.getCurrentPlayer()?.isPlaying() == true) {
                ListEngineManager.getCurrentPlayer()?.pause()
            }
            // Writes only when the value is true, so observers never receive a redundant false.
            if (pageLiveData.value == true) {
                pageLiveData.value = false
            }
        }
    }
}
