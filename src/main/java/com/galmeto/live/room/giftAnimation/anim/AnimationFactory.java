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
        for (IgiftView view : views) {
            if (view.isPlaying(model)) {
                view.show(model, this::playNext);
                return;
            }
        }
        for (IgiftView view : views) {
            if (view.isIdle()) {
                view.show(model, this::playNext);
                return;
            }
        }
        queue.add(model);
    }

    private void playNext() {
        while (!queue.isEmpty()) {
            GiftAnimationModel next = queue.poll();
            int waiting = queue.size();
            addGift(next);
            if (queue.size() > waiting) {
                queue.addFirst(queue.removeLast());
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
