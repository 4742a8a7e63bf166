/*
 * Lists one kind of task from the daily-task view model and lets the user act on it. configure
 * must run before initView, because the adapter takes sourceId when it is created and the recharge
 * action reads webUrl. initView builds the adapter, wires its clicks and asks the view model to
 * load. The observers then fill the list and, after a task is finished, mark it and may show a
 * reward dialog.
 */
package com.galmeto.live.room.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.live.R
import com.galmeto.live.room.adapter.DailyTaskAdapter
import com.galmeto.live.room.dialog.DailyTasksViewModel
import com.galmeto.live.room.dialog.DialogTaskHost
import com.galmeto.live.room.dialog.TaskRewardDialogFragment
import kotlinx.android.synthetic.main.task_fragment_layout.*
import web.WebActivity

class DaliyTaskFragment : BaseFragment<DailyTasksViewModel>() {

    /**
     * 0 新手任务 1日常奖励
     */
    private var taskType = 0

    private var sourceId: Long = 0
    private lateinit var dailyTaskAdapter: DailyTaskAdapter
    private var webUrl = ""

    fun configure(taskType: Int, sourceId: Long, wapurl: String) {
        this.taskType = taskType
        this.sourceId = sourceId;
        this.webUrl = wapurl;
    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.task_fragment_layout
    }


    override fun observeLiveData() {
        // Any taskType other than 0 selects the dailyTask list.
        viewModel.dailySilverTaskLivedata.observe(this, Observer { dailyTask ->
            if (taskType == 0) {

                dailyTaskAdapter.setNewData(dailyTask!!.onceTask)
            } else {

                dailyTaskAdapter.setNewData(dailyTask!!.dailyTask)
            }

        })
        viewModel.finishTaskTaskLivedata.observe(this, Observer { bean ->
            if (bean != null) {

                // The emitted bean gets status 2, and the whole list is redrawn rather than a
                // single row.
                bean.status = 2
                dailyTaskAdapter.notifyDataSetChanged()
                // The reward dialog appears if either string is non-empty; e.g. addcoin "10" with
                // addexp "" still shows it.
                if (bean.addcoin.isNotEmpty() || bean.addexp.isNotEmpty()) {
                    val taskRewardDialogFragment = TaskRewardDialogFragment()
                    taskRewardDialogFragment.setReward(bean.addcoin, bean.addexp)
                    taskRewardDialogFragment.show(childFragmentManager)
                }
            }
        })
    }

    override fun initView(rootView: View?) {
        dailyTaskAdapter = DailyTaskAdapter(sourceId)
        // Flag strings map to screens or dialogs; unmatched flags do nothing.
        dailyTaskAdapter.flagClickListener = { flag ->
            when (flag){
                "1" -> PRouter.navigate(context, "/userCenter/myWallet")
                "nick" ->PRouter.navigate(context, "/userCenter/UserInfoEditActivity")
                "guarder" ->{
                    val dialogTaskHost = DialogTaskHost()
                    dialogTaskHost.show(childFragmentManager)
                }
                "cellphone"-> PRouter.navigate(context, "/userCenter/bindPhone")
                "recharge"->{
                    val taskIntent =  WebTransportModel()
                    taskIntent.url =webUrl
                    taskIntent.title ="首充"
                    WebActivity.start(context, taskIntent)
                }
                else->{

                }
            }
        }

        // Tapping a task asks the view model to finish it, and the result returns through
        // finishTaskTaskLivedata.
        dailyTaskAdapter.beanClickListener = {
            viewModel!!.finishDailyTask(it)
        }
        dailyTaskAdapter.setEnableLoadMore(false)
        recyTasks.setLayoutManager(LinearLayoutManager(context))
        recyTasks.adapter = dailyTaskAdapter
        // Loading starts only after the adapter exists, since both observers write into the
        // lateinit dailyTaskAdapter.
        viewModel!!.loadDailySilverTask()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
