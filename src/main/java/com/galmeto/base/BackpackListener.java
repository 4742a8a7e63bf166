package com.galmeto.base;

import com.galmeto.base.bean.GiftAnimationModel;

/**
 * What the backpack asks of the room that hosts the gift panel when a prop is used or a backpack gift is sent.
 */
public interface BackpackListener {
    void fortifieFree();

    void goldFree();

    void loadupToAnim();

    void showCountdown();

    void showDanmu(int type, String content);

    void showGiftAnim(GiftAnimationModel model);

    void showTransfer();
}
