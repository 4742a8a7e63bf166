package com.galmeto.live.room.listener;

import com.galmeto.base.bean.TsRewardBean;

/**
 * The treasure prize dialog's effects: a prize's coin animation, and the dialog closing.
 */
public interface TSAnimationCallback {
    void onRewardAnimation(TsRewardBean model);

    void onDismiss();
}
