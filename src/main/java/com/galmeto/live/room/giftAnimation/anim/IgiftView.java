package com.galmeto.live.room.giftAnimation.anim;

import com.galmeto.base.bean.GiftAnimationModel;

/**
 * One lane of the room's small gift animations.
 */
public interface IgiftView {
    /** Nothing is playing in this lane. */
    boolean isIdle();

    /** This lane plays the same sender's same gift, so a combo can go on in it. */
    boolean isPlaying(GiftAnimationModel model);

    /** Plays the gift, or raises the count of the one playing; onDone runs when the lane is free again. */
    void show(GiftAnimationModel model, Runnable onDone);

    /** Stops and frees the lane. */
    void clear();
}
