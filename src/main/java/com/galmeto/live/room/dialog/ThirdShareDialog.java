package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;

import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;

/**
 * The room's share sheet: share the room through the phone's share sheet (the room hears it was shared), or go
 * to customer service, more, or the settings.
 */
public class ThirdShareDialog extends Dialog {
    private final BaseActivity activity;
    private final LiveModel liveModel;
    private onMoreListener listener;

    public ThirdShareDialog(BaseActivity activity, LiveModel liveModel) {
        super(activity);
        this.activity = activity;
        this.liveModel = liveModel;
        setContentView(R.layout.dialog_third_share);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.btnShareRoom).setOnClickListener(view -> {
            dismiss();
            share();
        });
        findViewById(R.id.btnShareService).setOnClickListener(view -> {
            dismiss();
            listener.onCustomerService();
        });
        findViewById(R.id.btnShareMore).setOnClickListener(view -> {
            dismiss();
            listener.onMoreClick();
        });
        findViewById(R.id.btnShareSetting).setOnClickListener(view -> {
            dismiss();
            listener.onSettingClick();
        });
    }

    /** The booleans say whether a big gift is showing and whether the room is set up; sharing doesn't wait on them. */
    public void setShareOptions(onMoreListener listener, boolean isBigGiftShowing, boolean isInitialized) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.live_share_text, liveModel.getHost().getUsername(), liveModel.getAvRoomId()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.live_share_room)));
        listener.onShared();
    }

    public interface onMoreListener {
        void onMoreClick();

        void onShared();

        void onCustomerService();

        void onSettingClick();
    }
}
