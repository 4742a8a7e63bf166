package com.galmeto.live.room.giftAnimation.anim;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.galmeto.base.bean.GiftAnimationModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the room's small gift animations in its lanes: a sender's repeated gift goes on in its lane, a new one
 * takes a free lane, and the rest wait in order until a lane is free.
 */
public class AnimationFactory implements LifecycleObserver {
    private final List<IgiftView> views;
    private final LinkedList<GiftAnimationModel> queue = new LinkedList<>();

    public AnimationFactory(List<IgiftView> views) {
        this.views = new ArrayList<>(views);
    }

    public void addGift(GiftAnimationModel model) {
        if (!show(model)) {
            queue.add(model);
        }
    }

    /** Shows the gift in its sender's lane or a free one; false when every lane is busy with other gifts. */
    private boolean show(GiftAnimationModel model) {
        for (IgiftView view : views) {
            if (view.isPlaying(model)) {
                view.show(model, this::playNext);
                return true;
            }
        }
        for (IgiftView view : views) {
            if (view.isIdle()) {
                view.show(model, this::playNext);
                return true;
            }
        }
        return false;
    }

    /** A lane is free: the waiting gifts go out in order until one finds no lane, which stays first. */
    private void playNext() {
        while (!queue.isEmpty()) {
            GiftAnimationModel next = queue.poll();
            if (!show(next)) {
                queue.addFirst(next);
                return;
            }
        }
    }

    /** Drops the waiting gifts and frees every lane. */
    public void clear() {
        queue.clear();
        for (IgiftView view : views) {
            view.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clear();
    }
}
