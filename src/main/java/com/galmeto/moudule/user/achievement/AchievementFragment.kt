/*
 * Lists the achievement items of one category and tracks which one is worn, sharing
 * MyAchievementViewModel with its host activity. updateAchievements fills the list and marks the
 * worn item. A tap on an item's status tip asks the view model to change that item's wear status.
 * The resulting wearStatusLiveData emission then moves the worn mark among this fragment's items.
 */
package com.galmeto.moudule.user.achievement

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AchievementAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_achievement.*

class AchievementFragment : SimpleBaseFragment() {
    
    private lateinit var viewModel1: MyAchievementViewModel
    var selectedItem: AchievementModel.MedalsItemsBean.ItemsBean? = null
    private lateinit var adapter: AchievementAdapter
    private val mDataList = ArrayList<AchievementModel.MedalsItemsBean.ItemsBean>()

    override fun requestLayoutId(): Int {
        return R.layout.fragment_achievement
    }

    override fun initView(rootView: View?) {
    }

    override fun initData(arguments: Bundle?) {
    }

    override fun observeLiveData() {
        // Scoped to the activity, so every fragment in it shares one view model and receives the
        // same emissions. Throws if the fragment is detached.
        viewModel1 = ViewModelProviders.of(activity!!).get(MyAchievementViewModel::class.java)
        viewModel1.wearStatusLiveData.observe(this, Observer {
            it?.apply {
                // An emitted item that is already worn clears the current selection. The emitted
                // item's own flag changes only if it is the selected object itself.
                if (isOnWeared) {
                    if (selectedItem != null) {
                        selectedItem?.isOnWeared = false
                        adapter.notifyDataSetChanged()
                    }
                    selectedItem = null
                } else {
                    if (selectedItem != null) {
                        selectedItem!!.isOnWeared = false
                        selectedItem = null
                        adapter.notifyDataSetChanged()
                    }
                    // indexOf uses equals, so an item from another fragment's list is selected
                    // only if it matches one here. For example, with A selected and an unworn B in
                    // this list, A goes false, B goes true and B becomes selectedItem.
                    if (adapter.data.indexOf(it) >= 0) {
                        this.isOnWeared = true
                        selectedItem = it
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = layoutManager
        adapter = AchievementAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            when (view.id) {
                R.id.tvStatusTip -> {
                    // The position indexes mDataList, the same list handed to the adapter in
                    // updateAchievements.
                    viewModel1.changeWearStatus(mDataList[position])
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateAchievements(mData: AchievementModel, mType: String) {
        val list = mData.medalsItems
        for (itemsBean in list.items) {
            if (itemsBean.new_category.equals(mType)) {
                if (itemsBean.field == mData.onuse) {
                    itemsBean.isOnWeared = true
                    selectedItem = itemsBean
                } else if (mData.onuse == "vip") {
                    // A vip wearer matches on the level suffix. For example, onuse "vip" with
                    // onuse_vip_level 3 selects the item whose field is "vip3".
                    if (itemsBean.field == mData.onuse + mData.onuse_vip_level) {
                        itemsBean.isOnWeared = true
                        selectedItem = itemsBean
                    }
                }
                // Every item of the category is added, worn or not. mDataList is not cleared here,
                // so a second call appends the items again.
                mDataList.add(itemsBean)
            }
        }
        adapter.setNewData(mDataList)
        adapter.notifyDataSetChanged()
    }


}
