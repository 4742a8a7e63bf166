/*
 * Three-column grid version of the home sub-page, listing rooms for the "sjtj" source.
 * createAdapter supplies a NewestAdapter with detailed set to false and keeps it in adapter2.
 * After the base setup, initView switches the list to a three-column grid, binds that adapter and
 * adds spacing. Loading, refresh and room entry are inherited from BaseHomeSubPage.
 */
package com.talbevia.live.activity.main.homepage.pages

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
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

/**
 * 三列网格展示的直播列表页
 */
class FindFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    private lateinit var adapter2: BaseQuickAdapter<LiveModel, BaseViewHolder>


    // This value is both the key for loading the list and the source type passed into the room.
    override fun getFromType(): String = "sjtj"

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val manager = GridLayoutManager(context,3)
        recycler_view.layoutManager = manager
        // adapter2 is the same instance the base class stored from createAdapter, so binding here
        // attaches the base adapter to the grid.
        adapter2.bindToRecyclerView(recycler_view)
        recycler_view.addItemDecoration(GridItemDecoration())
    }

    override fun handleValue(value: String) {

    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter2 = NewestAdapter()
        (adapter2 as NewestAdapter).detailed = false
        return adapter2
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Items without a layout position (a negative index) get no offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams
            val index = (layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (index < 0) return
            val left = ViewUtil.dp2px(4f)
            val top = ViewUtil.dp2px(5f)
            val bottom = ViewUtil.dp2px(10f)
            val column = index % 3
            // Each item gets 4dp left and right and 5dp top and bottom, so neighbours end up 8dp
            // apart across and 10dp apart down.
            outRect.set(left, top, left, top)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
