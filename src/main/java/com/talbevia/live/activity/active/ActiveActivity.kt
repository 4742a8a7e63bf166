/*
 * Shows a paged, refreshable list of activity entries and opens a tapped entry's link in
 * WebActivity. setViewData builds the adapter and a SmartRefreshHelper, then asks ActiveViewModel
 * for page 0. Results and failures come back through the two LiveData streams watched in
 * observeLiveData, and both observers pass them to the helper. Because of that, smartRefreshHelper
 * must be assigned before either stream delivers a value.
 */
package com.talbevia.live.activity.active

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.refresh.SmartRefreshHelper

import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

import web.WebActivity

@Route(path = "/main/ActiveActivity")
class ActiveActivity : BaseActivity<ActiveViewModel>() {
    private lateinit var adapter: BaseQuickAdapter<ActiveTabModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ActiveTabModel>
    /**
     * A list result goes to onFetchDataFinish. A failure signal, which carries no details, goes to
     * onFetchDataError.
     */
    override fun observeLiveData() {

        viewModel.activeTabErrorLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataError()
        })
        viewModel.activeTabLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataFinish(it)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("福利活动")
        adapter = ActiveAdapter()
        val layoutManager = LinearLayoutManager(this)

        adapter.setEnableLoadMore(true)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        // loadPage is passed as the helper's fetch callback, so every page the helper requests
        // goes through fetchActiveTabs.
        smartRefreshHelper = SmartRefreshHelper<ActiveTabModel>(adapter, recycler_view, refresh_layout, emptyView, 5, 5, true, this::loadPage)
        // The row is looked up in the activity's own adapter field, not in the lambda's adapter
        // parameter. The position indexes its data list directly.
        adapter.setOnItemClickListener { adapter, view, position ->
            val model = this.adapter.data[position]

            WebActivity.start(this, WebTransportModel().apply {
                title = model.title
                url = model.url
            })
        }
        // Pages are indexed from 0, so this loads the first page as soon as the views are set up.
        loadPage(0)
    }

    private fun loadPage(index: Int) {
        viewModel.fetchActiveTabs(index)
    }

    override fun requestLayoutId(): Int = R.layout.layout_refresh_recyclerview
}
