/*
 * One list screen serves both fans and follows, chosen by the "type" extra. SmartRefreshHelper
 * drives paging and asks for pages through its callback, and the results come back through the
 * listener given to the view model. Follow taps go to viewModel.follow, whose result arrives on
 * followLiveData and updates the row in place.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansFollowAdapter
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

/**
 * The user's fans (extra type 0) or follows (1), a page at a time, with follow and unfollow on each row.
 */
@Route(path = "/userCenter/FansFollow")
class FansFollowActivity : BaseActivity<FansListFollowViewModel>() {

    private val adapter = FansFollowAdapter()
    private lateinit var refreshHelper: SmartRefreshHelper<CpncernModel>

    override fun requestLayoutId() = R.layout.layout_refresh_recyclerview

    override fun observeLiveData() {
        viewModel.followLiveData.observe(this, Observer { wrap ->
            wrap?.let {
                // The result's type is written straight into is_concern, then the whole list is
                // redrawn.
                it.cpncernModel.is_concern = it.type
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Any type other than 1, including a missing extra, shows fans.
        val follows = intent.getIntExtra("type", 0) == 1
        title = getString(if (follows) R.string.user_follow_list else R.string.user_fans_list)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            val model = adapter.data[position]
            // Sends cancel when already following, follow otherwise.
            viewModel.follow(model, if (model.is_concern) "cancel" else "follow")
        }
        // Pages hold PAGE_SIZE rows; the page number comes from the helper.
        refreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, PAGE_SIZE, 2, true) { page ->
            if (follows) viewModel.loadMyConcernList(page, PAGE_SIZE) else viewModel.loadFansList(page, PAGE_SIZE)
        }
        viewModel.setListener(object : FansListFollowViewModel.FollowFansListner {
            // An npi above 0 is taken to mean more pages remain.
            override fun onSuccess(npi: Int, list: List<CpncernModel>) = refreshHelper.onFetchDataFinish(list, npi > 0)
            override fun onError() = refreshHelper.onFetchDataError()
        })
        // The listener is set before the first refresh, so the first page's result is not missed.
        refreshHelper.refresh()
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
