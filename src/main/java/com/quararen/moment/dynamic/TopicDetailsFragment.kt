/*
 * Shows the moment feed for a single topic. newInstance stores the TopicBean in the fragment
 * arguments. initView reads it back, calls super.initView, attaches the inherited adapter to
 * recycler_view and builds a SmartRefreshHelper whose loader asks the view model for moments with
 * an empty type and the topic's content. The refresh() call at the end starts the first load.
 * setViewData, initData and onDestroyView add nothing beyond the base class.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class TopicDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    companion object {
        fun newInstance(topicBean: TopicBean) = TopicDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("topicBean", topicBean)
            }
        }
    }

    var topicBean: TopicBean? = null
    // Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    // Lazy, so the synthetic view lookup waits until first access, after the layout exists.
    override val bigGiftContainer: ViewGroup by lazy { flRecyContent }
    override val mRecyclerView: RecyclerView by lazy { recycler_view }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View?) {
        arguments?.apply {
            // With no arguments, topicBean stays null and the loader sends an empty topic string.
            topicBean = getParcelable("topicBean")
        }
        super.initView(rootView)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter

        smartRefreshHelper =
            SmartRefreshHelper(
                adapter,
                recycler_view,
                refresh_layout,
                emptyView,
                5,
                0,
                loadMoreEnable = true
            ) {
                // it is the page index supplied by the helper. The type is left empty, so only the
                // topic narrows the query.
                viewModel.loadMoments(it, "", topic = topicBean?.content ?: "")
            }
        smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int = R.layout.layout_refresh_recyclerview


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
