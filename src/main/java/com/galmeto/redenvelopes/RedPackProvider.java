package com.galmeto.redenvelopes;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bridge.IRedPackProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The red-envelope part for the live room: the dialog that sends a red packet into the host's room.
 */
@Route(path = "/redenvelopes/open")
public class RedPackProvider implements IRedPackProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public DialogFragment getRoomSendDialog(String hostUid, String hostName, Function2<DialogFragment, RedpacketModel, Unit> onSent) {
        return RoomRedpackDialog.newInstance(hostUid, hostName, onSent);
    }
}
