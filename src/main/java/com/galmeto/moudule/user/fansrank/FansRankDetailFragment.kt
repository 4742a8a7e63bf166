/*
 * Shows the fan ranking list for one user and one ranking type, both taken from the arguments that
 * newInstance sets. The values are copied into fields only when the fragment becomes visible,
 * which also starts a load through FansRankViewModel; refresh, pull-to-refresh and initView reload
 * the same list. Results arrive on the view model's LiveData and are passed to SmartRefreshHelper,
 * while the total and hide-rank state are written to views in the host activity.
 */
package com.galmeto.moudule.user.fansrank

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.HideRankView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansRankAdapter
import kotlinx.android.synthetic.main.fragment_fans_rank_detail.*

class FansRankDetailFragment : BaseFragment<FansRankViewModel>() {

    companion object {
        fun newInstance(uid: String, type: String): FansRankDetailFragment {
            val fragment = FansRankDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(AppConstant.Fragment.fragmentData, uid)
            bundle.putSerializable(AppConstant.Fragment.fragmentType, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var uid: String = ""
    private var type: String = ""
    private lateinit var rankadapter: FansRankAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuardianModel>


    override fun initData(argments: Bundle?) {
        rankadapter = FansRankAdapter()
        rankadapter.setEnableLoadMore(false)
        // Tapping a row's ll_fans_item opens that user's home page, with the model's uid converted
        // to an Int for the route.
        rankadapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, i ->
            rankadapter.data[i]?.let { model ->
                if (view.id == R.id.ll_fans_item) {
                    val postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", model.uid.toInt())
                    PRouter.start(mContext, postcard)
                }
            }
        }
    }

    override fun initView(rootView: View?) {
        val linearLayoutManager = LinearLayoutManager(context)

        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = rankadapter

        // uid starts empty and is set only in setUserVisibleHint, so this load runs only if the
        // page was made visible before its view was built.
        if (!TextUtils.isEmpty(uid)) {
            viewModel?.loadRankList(uid, type)
        }
        // The refresh callback ignores the page number it receives and reloads the whole list for
        // the same uid and type.
        smartRefreshHelper = SmartRefreshHelper(rankadapter, recycler_view, refresh_layout, emptyView, 10, 0, false) { _: Int ->
            viewModel.loadRankList(uid, type)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun requestLayoutId(): Int = R.layout.fragment_fans_rank_detail
    override fun observeLiveData() {
        viewModel.rankListLiveData.observe(this, Observer {
            it?.let {
                // The total text and HideRankView belong to the host activity's layout, not this
                // fragment's, so they are looked up through activity.
                activity?.findViewById<TextView>(R.id.tvTotalZhenzhuNum)?.apply { setText(getString(R.string.total_shell) + it.total) }
                smartRefreshHelper.onFetchDataFinish(it.data)
                activity?.findViewById<HideRankView>(R.id.hideRankView)!!.setHideRank(it.is_set_btn)
            }
        })
        viewModel.loadErrorLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataError()
            // After a failed load the total is shown as zero.
            activity?.findViewById<TextView>(R.id.tvTotalZhenzhuNum)?.apply { setText(getString(R.string.total_shell) + "0") }
        })
    }


    fun refresh() {
        if (!TextUtils.isEmpty(uid)) {
            viewModel?.loadRankList(uid, type)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Because the arguments are read here and not in initData, uid and type stay empty
            // until the page is first shown; every later time it becomes visible, the list is
            // reloaded.
            uid = arguments?.getString(AppConstant.Fragment.fragmentData) as String
            type = arguments?.get(AppConstant.Fragment.fragmentType) as String
            viewModel?.loadRankList(uid, type)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
