package com.fenrinor.player.video;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenrinor.player.video.contronller.IController;
import com.fenrinor.player.video.list.HappyListVideoPlayer;
import com.fenrinor.player.video.list.ListEngineManager;

/**
 * One player for a pager of videos: it moves into the page whose controller is added to it (beneath that
 * controller), plays the page's source, pauses when its screen pauses and lets go of the engine when the screen
 * is destroyed.
 */
public class LifecycleVideoView extends HappyListVideoPlayer implements LifecycleObserver {

    public LifecycleVideoView(Context context) {
        super(context);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds (true) or takes away (false) a page's controller, and with it moves this player into or out of the page. */
    public void attachController(IController controller, boolean add) {
        if ((add || getController() == controller) && getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (add) {
            setController(controller);
            View page = controller.getView();
            ViewGroup pageFrame = (ViewGroup) page.getParent();
            pageFrame.addView(this, pageFrame.indexOfChild(page), page.getLayoutParams());
        } else if (getController() == controller) {
            setController(null);
        }
        addStatusListener(controller, add);
    }

    /** Plays the source set up last. */
    public void startPlay() {
        attachAutoPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (isPlaying()) pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (ListEngineManager.INSTANCE.getCurrentPlayer() == this) ListEngineManager.INSTANCE.release();
        release();
    }
}
