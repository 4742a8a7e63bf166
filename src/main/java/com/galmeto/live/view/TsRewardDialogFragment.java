package com.galmeto.live.view;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

import java.util.ArrayDeque;

/**
 * The user's treasure draw prizes, one after another: each shows what was won and plays the coins' animation
 * (through the callback); confirming shows the next, and the dialog closes after the last.
 */
public class TsRewardDialogFragment extends BaseDialogFragment {
    /** True from show until dismiss, so the room shows this dialog only once at a time. */
    public boolean showing;
    private final ArrayDeque<TsRewardBean> rewards = new ArrayDeque<>();
    private TSAnimationCallback animationCallback;

    public static TsRewardDialogFragment newInstance() {
        return new TsRewardDialogFragment();
    }

    public void setAnimationCallback(TSAnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showing = true;
        super.show(manager, tag);
    }

    public void addReward(TsRewardBean reward) {
        rewards.add(reward);
        if (getView() != null && rewards.size() == 1) {
            showReward();
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_custom;
    }

    @Override
    public void init() {
        requireView().findViewById(R.id.btnDialogCancel).setVisibility(View.GONE);
        requireView().findViewById(R.id.btnDialogConfirm).setOnClickListener(view -> {
            rewards.poll();
            if (rewards.isEmpty()) {
                dismiss();
            } else {
                showReward();
            }
        });
        showReward();
    }

    private void showReward() {
        TsRewardBean reward = rewards.peek();
        if (reward == null) {
            return;
        }
        ((TextView) requireView().findViewById(R.id.tvDialogMessage)).setText(getString(R.string.live_ts_reward, reward.getTsName(), reward.getCoin()));
        if (animationCallback != null) {
            animationCallback.onRewardAnimation(reward);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        rewards.clear();
        if (animationCallback != null) {
            animationCallback.onDismiss();
        }
    }
}
