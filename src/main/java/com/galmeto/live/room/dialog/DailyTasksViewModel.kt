/*
 * Fetches the current user's daily silver tasks and marks single tasks finished through the room
 * repository. Each success is published into a LiveData for an observer to read. On failure the
 * error message, if there is one, is shown as a toast and the stack trace is printed.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class DailyTasksViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the task list from the last successful load, and has no value until
     * loadDailySilverTask succeeds.
     */
    val dailySilverTaskLivedata: MutableLiveData<DailyTask> by lazy { MutableLiveData<DailyTask>() }
    val finishTaskTaskLivedata: MutableLiveData<DailyTask.DailyTaskBean> by lazy { MutableLiveData<DailyTask.DailyTaskBean>() }

    @SuppressLint("CheckResult")
    fun loadDailySilverTask() {
        getRepo(RoomReposity::class.java).getDailySilverTask(UserInfoManager.userId)
                .subscribe({
                    dailySilverTaskLivedata.value=it
                },{
                    it.message?.asToast(application)
                    it.printStackTrace()
                })
    }
    @SuppressLint("CheckResult")
    fun finishDailyTask(item: DailyTask.DailyTaskBean) {
        // The task is identified to the repository only by its flag.
        getRepo(RoomReposity::class.java).finishTask(UserInfoManager.userId,
                item.flag)
                .subscribe({
                    // Publishes the item that was passed in rather than the server reply, so the
                    // observer knows which task was finished.
                    finishTaskTaskLivedata.value=item
                },{
                    it.message?.asToast(application)
                    it.printStackTrace()
                })
    }

}
