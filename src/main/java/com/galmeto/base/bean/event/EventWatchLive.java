package com.galmeto.base.bean.event;

import com.galmeto.base.bean.LiveModel;

/** Asks the open room to switch to liveModel's room. */
public class EventWatchLive {
    public LiveModel liveModel;

    public EventWatchLive(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
