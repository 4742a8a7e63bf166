package com.galmeto.base.bridge;

import android.support.v4.app.DialogFragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.base.bean.RedpacketModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The red-envelope part's service at "/redenvelopes/open": the dialog that sends a red packet into a room;
 * onSent gets the dialog and the packet sent.
 */
public interface IRedPackProvider extends IProvider {
    DialogFragment getRoomSendDialog(String hostUid, String hostName, Function2<DialogFragment, RedpacketModel, Unit> onSent);
}
