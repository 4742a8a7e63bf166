package com.galmeto.base.refresh

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pages a list: pull-to-refresh and the empty view's tap fetch page 0; with loadMoreEnable, scrolling within
 * preLoadNumber rows of the end fetches the next page while the last page came full (pageSize rows). The caller
 * fetches in fetch(page) and reports back with onFetchDataFinish or onFetchDataError; the empty view shows when
 * the list stays empty (4) or the first page failed (2).
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: CommonEmptyView,
    private val pageSize: Int,
    private val preLoadNumber: Int,
    private val loadMoreEnable: Boolean,
    private val fetch: (page: Int) -> Unit
) {
    private var page = 0
    private var loading = false
    private var hasMore = true

    init {
        refreshLayout.setOnRefreshListener { refresh() }
        emptyView.setOnLayoutClickListener { refresh() }
        if (loadMoreEnable) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    val manager = view.layoutManager as? LinearLayoutManager ?: return
                    if (!loading && hasMore && manager.findLastVisibleItemPosition() >= manager.itemCount - 1 - preLoadNumber) {
                        load(page + 1)
                    }
                }
            })
        }
    }

    fun refresh() = load(0)

    private fun load(page: Int) {
        this.page = page
        loading = true
        fetch(page)
    }

    fun onFetchDataFinish(list: List<T>?) = onFetchDataFinish(list, list != null && list.size >= pageSize)

    fun onFetchDataFinish(list: List<T>?, hasMore: Boolean) {
        loading = false
        this.hasMore = loadMoreEnable && hasMore
        refreshLayout.finishRefresh(true)
        if (page == 0) {
            adapter.setNewData(list?.toMutableList() ?: mutableListOf())
        } else if (list != null) {
            adapter.addData(adapter.data.size, list)
        }
        emptyView.setErrorType(if (adapter.data.isEmpty()) EMPTY else HIDDEN)
    }

    fun onFetchDataError() {
        loading = false
        if (page > 0) page--
        refreshLayout.finishRefresh(false)
        if (adapter.data.isEmpty()) emptyView.setErrorType(SERVER_ERROR)
    }

    companion object {
        private const val SERVER_ERROR = 2
        private const val HIDDEN = 3
        private const val EMPTY = 4
    }
}
