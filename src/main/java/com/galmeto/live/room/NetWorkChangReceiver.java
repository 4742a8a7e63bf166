package com.galmeto.live.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.live.room.util.RoomUtil;
import com.quararen.toast.ToastUtil;

/**
 * Tells the watching user when the network changes to a mobile one (the room goes on over metered data).
 */
public class NetWorkChangReceiver extends BroadcastReceiver {
    private Boolean mobile;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean nowMobile = RoomUtil.isMobileNetwork(context);
        if (mobile != null && nowMobile && !mobile) {
            ToastUtil.show(context, "当前为移动网络，正在消耗流量观看");
        }
        mobile = nowMobile;
    }
}
