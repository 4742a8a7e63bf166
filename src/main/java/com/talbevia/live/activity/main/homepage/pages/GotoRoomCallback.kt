package com.talbevia.live.activity.main.homepage.pages

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.quararen.prouter.PRouter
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

/**
 * Opens one live room on its own (its room list holds only it), with what entering it returned.
 */
fun openSingleLiveRoom(context: Context?, liveModel: LiveModel, entenModel: EntenModel?) {
    PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
        .withParcelable("liveModel", liveModel)
        .withSerializable("entenModel", entenModel)
        .withSerializable("ROOM_LIST", arrayListOf(liveModel)), GotoRoomCallback())
}
