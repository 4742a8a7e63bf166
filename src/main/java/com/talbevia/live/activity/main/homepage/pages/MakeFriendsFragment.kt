/*
 * Shows live rooms in a two-column grid. createAdapter creates the MakeFriendsAdapter that
 * initView attaches, with an item decoration spacing every cell. getFromType reports the fixed tag
 * "xr".
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MakeFriendsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel

class MakeFriendsFragment: BaseHomeSubPage<HomeSubPageViewModel>(){


    private lateinit var adapter6: BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun initView(rootView: View?) {
        super.initView(rootView)

        // The `view!!` call throws if the fragment's root view has not been created yet.
        val recycler_view = view!!.findViewById<RecyclerView>(R.id.recycler_view)

        val gridLayoutManager = GridLayoutManager(context, 2)
        recycler_view.adapter = adapter6
        recycler_view.layoutManager = gridLayoutManager
        recycler_view.addItemDecoration(LineItemDecoration())

    }


    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter6 = MakeFriendsAdapter()
        return adapter6
    }

    override fun handleValue(value: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Views without a layout position (pos < 0) get no offsets. Every other cell gets two spaces
     * on the left and right and one on the top and bottom. Example: if dpToPx gives 10 for 5dp,
     * cells in a row sit 40px apart and rows sit 20px apart.
     */
    class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams

            val pos = layoutParams.viewLayoutPosition
            if (pos < 0) {
                return
            }
            //设置边距
            val space = ViewUtil.dpToPx(5f)
            outRect.set(space * 2, space, space * 2, space)

        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun getFromType(): String = "xr"




}
