/*
 * Shows a refreshable single-column list of live rooms, fed by a shared view model. initView reads
 * the adapter that createAdapter stores, adds a header, spacing and a custom empty view, and
 * builds a refresh helper whose reload calls lazyFetcher. lazyFetcher asks the view model for the
 * list and for follow-playing data. observeLiveData then copies a moving slice of each delivered
 * list into liveList and hands it to the helper, and room entry reaches gotoRoom through
 * entenModelLiveData.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.Observer
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    /**
     * Lateinit and assigned only in createAdapter, so that call has to come before initView reads
     * it.
     */
    private lateinit var adapter3: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private var recyclerView: MaxRecyclerView? = null
    /**
     * Stays true until the first list or error arrives, so the loading dialog opens and closes
     * only around the first fetch.
     */
    private var firstLoad2 = true
    var liveList: MutableList<LiveModel> = ArrayList()
    /**
     * Inclusive bounds of the slice shown from the last delivered list; both stay at least 1.
     */
    var startIndex = 1
    var pageIndex = 1
    private lateinit var smartRefreshHelper2: SmartRefreshHelper<LiveModel>
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    override fun initView(rootView: View?) {
        adjustRefreshLayoutMargin()
        // While the first-charge flags are set and the user is not a manager, positions 0 and 1
        // open FirstChargeDialog instead of entering the room. getUserInfo() must not be null
        // here.
        adapter3.setOnItemClickListener { adapter, view, position ->
            val item = adapter3.data[position]
            if (ConstantCacha.isXBCharge&&!ConstantCacha.isReCharge){
                if (!UserInfoManager.getUserInfo()!!.isManager){
                    if (position==0||position==1){
                        FirstChargeDialog().show(fragmentManager!!)
                        return@setOnItemClickListener
                    }
                }
            }
            viewModel.startEnterRoom(item)
        }

        // A span count of 1 gives one item per row.
        val linearLayoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        // The header is inflated against the RecyclerView for its layout params but not attached
        // to it, because the adapter adds it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_focus_page_header, requireView().findViewById<RecyclerView>(R.id.recycler_view), false)
        adapter3.addHeaderView(inflate)
        adapter3.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view));
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(FoucusonItemDecoration())
        newrecomAdapter = NewrecomAdapter()
        newrecomAdapter.setOnItemClickListener { adapter, view, position ->
            val item = newrecomAdapter.data[position]
            viewModel.startEnterRoom(item)
        }
        // Swaps the default content of the empty view for the focus_empty layout.
        val inflate1 = LayoutInflater.from(context).inflate(R.layout.focus_empty, null)
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).removeAllViews()
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).addView(inflate1)
        // Pull-to-refresh and reload go through lazyFetcher(null), so they repeat the first-load
        // path without the dialog once firstLoad2 is false.
        smartRefreshHelper2 = SmartRefreshHelper(
            adapter3,
            requireView().findViewById<RecyclerView>(R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            0,
            0,
            false
        ) { lazyFetcher(null) }
        inflate1.findViewById<Button>(R.id.bt_focus_gotohot).setOnClickListener { }
        viewModel.getFollowPlaying()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    public override fun lazyFetcher(savedInstanceState: Bundle?) {
        if (firstLoad2) {
            LoadingDialog.getInstance().showLoadingDialog(activity, "")
        }
        viewModel.loadLiveList(getFromType())
        viewModel.getFollowPlaying()
    }

    override fun observeLiveData() {
        with(viewModel as HomeSubPageViewModel) {
            anchorLiveData.observe(this@FocusonFragment, Observer {
                startIndex = pageIndex
                // Picks a random gap of 0 to 9. For example, from 1 a draw of 3 gives pageIndex 4,
                // and the slice runs 1..8, which is 8 items.
                pageIndex = (Math.random() * 10).toInt() + startIndex
                liveList.clear()
                // With 10 items and pageIndex 7, 11 >= 10 resets to 1..5. An empty or one-item
                // list also resets, and the range below is then empty.
                if (pageIndex + 4 >= it!!.size) {
                    pageIndex = 1
                    startIndex = 1
                }
                // Short lists may hold fewer items than the window of five
                for (i in startIndex..minOf(pageIndex + 4, it.size - 1)) {
                    it?.get(i)?.let { liveList.add(it) }
                }
                smartRefreshHelper2.onFetchDataFinish(liveList)
                if (firstLoad2) {
                    firstLoad2 = false
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            // An error also ends the first load, so the dialog never stays open.
            anchorErrorLiveData.observe(this@FocusonFragment, Observer {
                smartRefreshHelper2.onFetchDataError()
                LogUtil.d("关注2")
                if (firstLoad2) {
                    firstLoad2 = false
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            // A null room value is ignored.
            entenModelLiveData.observe(this@FocusonFragment, Observer {
                it?.apply {
                    gotoRoom(it)
                }
            })
        }
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter3 = FocusonAdapter()
        return adapter3
    }

    /**
     * This tag is what lazyFetcher passes to loadLiveList.
     */
    override fun getFromType(): String {
        return "zx"
    }

    override fun handleValue(value: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Gives every child, the header included, 10 dp of space on the left, top and right, and none
     * at the bottom.
     */
    class FoucusonItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val dp = ViewUtil.dp2px(10)

            outRect.set(dp, dp, dp, 0)
        }
    }

}
