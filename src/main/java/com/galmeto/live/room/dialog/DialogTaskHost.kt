package com.galmeto.live.room.dialog

import com.galmeto.live.R

/**
 * How the guard task is done: by guarding a host in their room.
 */
class DialogTaskHost : LiveNoticeDialog() {

    override fun message(): String = getString(R.string.live_task_guard)
}
