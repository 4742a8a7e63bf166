/*
 * Shows the user's conversations in a RecyclerView, with a header row for official messages, guild
 * applications and guild conversations. ConversationViewModel supplies each section through
 * LiveData, which observeLiveData routes either to the header holder or to the list adapter. Taps
 * and long presses on rows go through an item touch listener. Only one-to-one (C2C) conversations
 * open a private chat or show the pin/delete pop menu. The view model's listeners are registered
 * in onResume and removed in onPause, so updates arrive only while the fragment is resumed.
 */
package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.widget.util.OnItemClickListener
import com.galmeto.base.BaseFragment
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMConversationType

class ConversationListFragment : BaseFragment<ConversationViewModel>() {

    /**
     * One adapter serves the header, the observed list data and every click handler, so positions
     * used in those handlers index this adapter's data.
     */
    private val mAdapter by lazy { ConversationListAdapter() }
    /**
     * Assigned in initView; the observers and onDestroyView read it, and lateinit throws if either
     * runs before initView.
     */
    private lateinit var messageHeadViewHolder: ConversationHeadViewHolder

    override fun initView(rootView: View?) {
        val headView = mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        messageHeadViewHolder = ConversationHeadViewHolder(headView)
        // Attached as an adapter header, so it scrolls with the list as its first row.
        mAdapter.addHeaderView(headView)
    }

    override fun observeLiveData() {
        viewModel.officialConvLiveData.observe(this, Observer {
            messageHeadViewHolder.showOfficialMsg(it)
        })
        viewModel.guildApplyConvLiveData.observe(this, Observer {
            messageHeadViewHolder.showApplyMember(it)
        })
        viewModel.guildConvLiveData.observe(this, Observer {
            messageHeadViewHolder.showGuildConv(it)
        })
        // A null list leaves the adapter with no rows but hides the empty hint, because null?.size
        // == 0 is false; only a non-null empty list shows the hint.
        viewModel.customConvListLiveData.observe(this, Observer {
            LogUtil.log("会话列表--》${it?.size}")
            mAdapter.setNewData(it)
            if (it?.size == 0) {
                view!!.findViewById<TextView>(R.id.tv_nonemessage).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_nonemessage).visibility = View.GONE
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId() = R.layout.chat_conversation_list

    override fun setViewData(savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.msgRv).layoutManager =
            LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.msgRv).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.msgRv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view?.id) {
                    R.id.headIv -> {
                        // The peer string is parsed as the uid, so a non-numeric peer throws
                        // NumberFormatException here.
                        val postcard = ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid", mAdapter.data[position].peer.toInt())

                        PRouter.open(context, postcard)
                    }
                }
            }

            // The menu is anchored at the touch point's x with a y offset of 0; for any
            // conversation type other than C2C, a long press does nothing.
            override fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, position: Int) {
                super.onItemLongClick(adapter, view, position)
                mAdapter.getItem(position)?.apply {
                    convType?.let {
                        when (it) {
                            TIMConversationType.C2C -> {
                                showPopMenu(view!!, event.x.toInt(), 0, position, this)
                            }
                            else -> {

                            }
                        }
                    }
                }
            }

            @SuppressLint("CheckResult")
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                openConversation(position)
            }


        })
    }


    /**
     * Releases the header holder before the base class tears down the view.
     */
    override fun onDestroyView() {
        messageHeadViewHolder.release()
        super.onDestroyView()
    }

    override fun onPause() {
        // Paired with registerListeners in onResume, so listeners never stay registered while the
        // fragment is paused.
        viewModel.unregisterListeners()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.registerListeners()
    }

    private fun openConversation(position: Int) {
        (mAdapter.getItem(position))?.apply {
            // Only C2C conversations open a chat, passing the type and peer to the private chat
            // route.
            when (convType) {
                TIMConversationType.C2C -> {
                    var postcard = ARouter.getInstance()
                        .build("/message/private_chat")
                        .withSerializable("conv_type", convType)
                        .withString("conv_peer", peer)

                    PRouter.open(activity, postcard)

                }
                else -> {

                }
            }
        }

    }

    private fun showPopMenu(view: View, offsetX: Int, offsetY: Int, position: Int, item: ConversationItem) {
        ConversationPopMenu(activity!!, view, item, {
            // A topType of 1 pins and 0 unpins; any other value changes nothing in the view model,
            // but the list is still re-sorted.
            when (it.topType) {
                1 -> viewModel.pinConversation(it.peer!!)
                0 -> viewModel.unpinConversation(it.peer!!)
            }
            mAdapter.refreshSorted()
        }, {
            // The second callback redraws only this row, and the third removes it at the position
            // captured when the menu opened.
            mAdapter.refreshNotifyItemChanged(position)
        }, {
            mAdapter.remove(position)
        }).apply { setOffset(offsetX, offsetY) }.show()
    }

    companion object {

        /**
         * The anchorUid argument is stored, but initData here does not read it.
         */
        fun newInstance(anchorUid: String): ConversationListFragment {
            return ConversationListFragment().apply {
                arguments = Bundle().apply {
                    putString("anchorUid", anchorUid)
                }
            }
        }

    }
}
