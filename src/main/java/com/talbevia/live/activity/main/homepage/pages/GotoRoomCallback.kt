package com.talbevia.live.activity.main.homepage.pages

import com.quararen.prouter.PRouterCallBack
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache

/**
 * The answer to opening a live room from a list: a room that cannot be opened is said so.
 */
class GotoRoomCallback : PRouterCallBack {
    override fun onSuccess() {}

    override fun onError(type: PRouterCallBack.TYPE?, msg: String?) {
        ToastUtil.show(AppCache.getContext(), "进入直播间失败")
    }
}
