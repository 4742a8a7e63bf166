/*
 * Shows the newest live rooms in a two-column grid using NewestAdapter, tagging its requests "zx".
 * createAdapter assigns the adapter field and initView binds that adapter to the list, so
 * createAdapter must run before initView reaches bindToRecyclerView.
 */
package com.talbevia.live.activity.main.homepage.pages

import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel

class NewestFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        adjustRefreshLayoutMargin()
        recycler_view.layoutManager = GridLayoutManager(context, 2)
        adapter.bindToRecyclerView(recycler_view)
        recycler_view.addItemDecoration(GridItemDecoration())
    }

    override fun getFromType() = "zx"

    override fun handleValue(value: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Gives every cell the same 4dp left and right and 5dp top and bottom offsets, so neighbouring
     * cards sit 8dp apart across and 10dp apart down, with half that gap at the outer edges.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val avd = view.layoutParams as RecyclerView.LayoutParams
            val position = avd.viewLayoutPosition
            // A negative layout position means the view is not laid out, so it keeps zero offsets.
            if (position < 0) {
                return
            }
            val padding = ViewUtil.dpToPx(4f)

            val paddingVertical = ViewUtil.dpToPx(5f)

            val paddingBottom = ViewUtil.dpToPx(10f)

            val column = position % 3



            outRect.set(padding, paddingVertical, padding, paddingVertical)
        }

    }

    /**
     * Declared lateinit, so reading it before createAdapter assigns it throws.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = NewestAdapter()
        return adapter
    }
}
