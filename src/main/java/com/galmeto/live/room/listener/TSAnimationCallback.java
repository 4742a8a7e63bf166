package com.galmeto.live.room.listener;

import com.galmeto.base.bean.TsRewardBean;

/** The TS reward dialog's animation: a reward to roll on the gift panel, and the dialog's end. */
public interface TSAnimationCallback {
    void onRewardAnimation(TsRewardBean reward);

    void onDismiss();
}
