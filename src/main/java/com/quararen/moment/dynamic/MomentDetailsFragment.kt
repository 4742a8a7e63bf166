/*
 * Shows a refreshable list of moments for one user id. newInstance puts the id into the arguments,
 * and initView reads it back before building the refresh helper. The helper's page callback asks
 * the view model for filtered moments with that id and "new". The first refresh starts as soon as
 * the view is set up.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class MomentDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    var uid: String? = null

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    override fun initView(rootView: View?) {
        val argments = arguments
        // The id must be read before super.initView and before the helper is built, because the
        // loader lambda captures the uid field.
        if (argments != null) uid = argments.getString("uid")
        super.initView(rootView)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // The lambda runs once for each requested page. uid!! throws if the fragment was created
        // without a "uid" argument, so create it through newInstance.
        smartRefreshHelper = SmartRefreshHelper<MomentModel>(
            adapter,
            recycler_view,
            refresh_layout,
            emptyView,
            5,
            0,
            true,
            { page ->
                viewModel.loadMomentsFiltered(
                    page,
                    "",
                    uid!!,
                    "new"
                )
            })
        // Starts the first load right away instead of waiting for a pull gesture.
        smartRefreshHelper.refresh()
    }

    companion object {
        fun newInstance(uid: String): MomentDetailsFragment {
            val fragment = MomentDetailsFragment()
            val args = Bundle()
            args.putString("uid", uid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun initData(argments: Bundle?) {}

    // Lazy, so the synthetic view lookup runs on first access, after the layout is inflated, not
    // at construction.
    override val bigGiftContainer: ViewGroup by lazy { flRecyContent }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val mRecyclerView: RecyclerView by lazy { recycler_view }

    override fun setViewData(savedInstanceState: Bundle?) {}
}
