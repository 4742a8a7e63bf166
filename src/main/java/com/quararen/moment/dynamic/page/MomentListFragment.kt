/*
 * One tab of the moment feed, picked by a type string (follow, hot or new) passed in the
 * arguments. initView reads the type, sets the first visibility of the topic header strip,
 * attaches the adapter and builds a SmartRefreshHelper. Its loader fetches moments for the type,
 * and on the first page of the hot and new tabs it also fetches topics. observeLiveData rebuilds
 * the strip from topicListLiveData, turning each topic into a TextView that opens
 * TopicDetailsActivity. Both initView and the observer set the strip's visibility; once topics
 * arrive, the observer's choice replaces the first one.
 */
package com.quararen.moment.dynamic.page

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.TopicDetailsActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.fragment_moment_list.*

class MomentListFragment : AbsDynamicFragment<DynamicVm>() {
    companion object {
        const val TYPE_FOLLOW = "follow"
        const val TYPE_HOT = "hot"
        const val TYPE_NEW = "new"
        /**
         * Any string is accepted. A type other than hot or new behaves like follow: the strip is
         * hidden and topics are never loaded.
         */
        fun newInstance(type: String) = MomentListFragment().apply {

            arguments = Bundle().apply {
                putString("type", type)
            }

        }
    }

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    // Stays "" until initView reads the arguments.
    var type: String = ""
    override val bigGiftContainer: ViewGroup by lazy { flRecyContent }
    override val mRecyclerView: RecyclerView by lazy { recycler_view }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        arguments?.apply {
            // A missing "type" key gives "", which falls into the follow-like path.
            type = getString("type") ?: ""
        }
        // the topic header strip is only shown on the hot tab
        if (type == TYPE_HOT) {
            hsTopicContainer.visibility = View.VISIBLE
        } else {
            hsTopicContainer.visibility = View.GONE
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
                // Passes the page index and this tab's type, so each tab pages its own feed.
                viewModel.loadMoments(it, type)
                // Topics are reloaded only for the first page (it == 0), so paging further does
                // not rebuild the header strip. The new tab also loads them, but the observer keeps
                // its strip hidden.
                if ((type == TYPE_HOT || type == TYPE_NEW) && it == 0) {
                    viewModel.loadTopics()
                }
            }
        smartRefreshHelper.refresh()

    }

    override fun initData(argments: Bundle?) {
    }


    override fun observeLiveData() {
        super.observeLiveData()
        // The fragment is the lifecycle owner. Each emission clears llTopicContainer first, so
        // reloading page 0 replaces the headers instead of adding to them. For example, the hot
        // tab with three topics ends with the strip visible and three TextViews in it.
        viewModel.topicListLiveData.observe(this, Observer { topicList:List<TopicBean>? ->
            llTopicContainer.removeAllViews()
            // Tabs other than hot, or a non-null empty list, hide the strip. A null list leaves it
            // visible with no children.
            if (type != TYPE_HOT || topicList?.isEmpty() == true) {
                hsTopicContainer.visibility = View.GONE
            } else {
                hsTopicContainer.visibility = View.VISIBLE
            }
            topicList?.forEach { topicHeader ->
                var topicContainer = LayoutInflater.from(context).inflate(
                    R.layout.item_topic_header,
                    llTopicContainer,
                    false
                ) as TextView
                topicContainer.text = topicHeader.content
                // The lambda captures topicHeader, so each header opens the topic it shows.
                topicContainer.setOnClickListener {
                    TopicDetailsActivity.start(context!!, topicHeader)
                }
                llTopicContainer.addView(topicContainer)
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestLayoutId(): Int = R.layout.fragment_moment_list
}
