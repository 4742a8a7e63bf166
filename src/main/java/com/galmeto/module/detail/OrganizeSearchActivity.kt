/*
 * Lets the user search guilds by keyword, apply to join one, or open its details. Pressing the
 * keyboard's search action calls ApplyGuildViewModel.searchGuild. Each result set replaces
 * guildList, which backs the list adapter. Tapping a row's apply button calls applyGuild. Its
 * success comes back through two LiveData values, the applied model and the tapped button, which
 * the observers use to update the row and disable the button. Tapping a row opens the details
 * screen with that guild's uid.
 */
package com.galmeto.module.detail

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.GuildListModel
import com.galmeto.module.R
import com.galmeto.module.entrance.ApplyGuildViewModel
import com.galmeto.module.entrance.ApplyGuildListActivity.GuildListAdapter

import kotlinx.android.synthetic.main.activity_organize_search.*

@Route(path = "/guild/OrganizeSearchActivity")
class OrganizeSearchActivity : BaseActivity<ApplyGuildViewModel>(),BaseQuickAdapter.OnItemChildClickListener{

    // Assigned in initView and used by every observer in observeLiveData, so no result may be
    // delivered before initView has run.
    private lateinit var adapter: BaseQuickAdapter<GuildListModel, BaseViewHolder>

    // Handed to the adapter as its data, cleared and refilled on each search result, and read by
    // position when a row is tapped for navigation.
    private val guildList: MutableList<GuildListModel> = mutableListOf()

    override fun initView(contentView: View?) {
        super.initView(contentView)
        val linearLayoutManager =  LinearLayoutManager(this)
        adapter = GuildListAdapter(R.layout.item_apply_guild,guildList)
        rcvSearch.adapter = adapter
        rcvSearch.layoutManager = linearLayoutManager
        adapter.onItemChildClickListener = this
        // Only IME_ACTION_SEARCH is consumed (returns true); any other action returns false so its
        // default handling still runs. The text is sent as typed, so an empty field searches with
        // "".
        etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { textView,i,keyEvent ->
            return@OnEditorActionListener when(i) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val key = etSearch.text.toString()
                    viewModel.searchGuild(key)
                    true
                }else -> false
            }
        })
    }
    override fun observeLiveData() {
        viewModel.searchGuildListLiveData2.observe(this, Observer { data ->
            if (data!!.size==0){
                ToastUtil.show(this,"抱歉！找不到呢")
            }
            guildList.clear()
            guildList.addAll(data)
            adapter.setNewData(guildList)
        })
        // The value is the same model the user applied for, so setting its status to "1" changes
        // that list item in place, and notifyDataSetChanged redraws the rows to show it.
        viewModel.applyGuildLiveData2.observe(this, Observer { data ->
            ToastUtil.show(this,"申请成功")
            data!!.status = "1"
            adapter.notifyDataSetChanged()
        })
        // The value is the apply button that was tapped, delivered after a successful apply, and
        // disabling it keeps that row from being applied again.
        viewModel.applyButtonLiveData2.observe(this, Observer {
            it!!.isEnabled = false
        })
    }

    override fun requestLayoutId(): Int = R.layout.activity_organize_search

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("公会搜索")
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val id= view!!.id
        // Only btn_apply and rl_root clicks are handled; any other child id does nothing.
        when(id){
            R.id.btn_apply-> {
                val data = adapter!!.data[position] as GuildListModel
                viewModel.applyGuild(data,view)
            }
        }
        when(id){
            R.id.rl_root->{
                // The tapped guild's uid is passed as the "organize_id" extra that the details
                // screen reads.
                PRouter.navigate(this, ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString("organize_id", guildList.get(position).uid))
            }
        }
    }
}
