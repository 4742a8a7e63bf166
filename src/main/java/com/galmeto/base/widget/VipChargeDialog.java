package com.galmeto.base.widget;

import android.content.Context;

import com.galmeto.base.bean.GiftModel;

/**
 * Tells that a gift is for a noble rank or members (its looktype) and offers to open the membership page.
 */
public class VipChargeDialog extends HGAlertDialog {

    public interface Callback extends HGAlertDialog.Callback {
    }

    public VipChargeDialog(Context context, String looktype, boolean cancelable, Callback callback) {
        super(context, "会员专属礼物", GiftModel.GrabsBean.parseLockType(looktype),
                "开通对应的会员贵族之后即可赠送该礼物", "去开通", true, cancelable, callback);
    }
}
