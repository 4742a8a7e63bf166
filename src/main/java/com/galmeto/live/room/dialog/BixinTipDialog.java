package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.live.R;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;

/**
 * The 比心 dialogs: with a backpack gift, it offers to send the gift to the host of the room the user is in (the
 * room kept as the last room) and hands the sent gift to the send listener; without one, it asks whether to give up
 * the one-yuan 比心 offer.
 */
public class BixinTipDialog extends CustomDialog {
    private PackbackPropModel.RucksackGrabBeen grab;
    private SendListener sendListener;

    public BixinTipDialog(Context context) {
        super(context);
        setMessageText(context.getString(R.string.live_bixin_quit));
    }

    public BixinTipDialog(Context context, PackbackPropModel.RucksackGrabBeen grab) {
        this(context);
        this.grab = grab;
        setClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                send();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Names the backpack gift in the title. */
    public void initView() {
        setTitleText(grab.getGrab_name());
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    public void setContent(String content) {
        setMessageText(content);
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setOnClickListener(OnClickListener listener) {
        setClickListener(listener);
    }

    public void showTip() {
        showDialog();
    }

    @SuppressLint("CheckResult")
    private void send() {
        String roomJson = SpUtil.of("lastliveRoome").getString("room");
        LiveModel room = TextUtils.isEmpty(roomJson) ? null : JsonUtil.fromJson(roomJson, LiveModel.class);
        if (room == null || room.getHost() == null) {
            return;
        }
        String hostUid = room.getHost().getUid();
        ReposityManager.getInstance().getReposity(GiftReposity.class)
            .rucksackBuyGrab(UserInfoManager.INSTANCE.getUserId(), hostUid, Integer.parseInt(grab.getGrab_id()), 1, room.getOrder_num())
            .subscribe(result -> {
                if (sendListener != null) {
                    sendListener.onSend(GiftAnimationModel.backpackToLiver(hostUid, grab, result, "1"));
                }
            }, error -> ToastUtil.show(getContext(), error.getMessage()));
    }

    public interface OnClickListener extends CustomDialog.OnClickListener {
    }

    public interface SendListener {
        void onSend(GiftAnimationModel model);
    }
}
