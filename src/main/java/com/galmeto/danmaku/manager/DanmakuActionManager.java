/*
 * Passes room danmaku to the DanmakuChannel lane that registered itself through setChannel.
 * setChannel must come before addDanmaku or release.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.view.DanmakuChannel;

/**
 * Feeds the room's danmaku to its lane.
 */
public class DanmakuActionManager {
    private DanmakuChannel channel;

    /**
     * DanmakuChannel.setManager calls this to link the lane.
     */
    public void setChannel(DanmakuChannel channel) {
        this.channel = channel;
    }

    public void addDanmaku(DanmakuEntity entity) {
        channel.show(entity);
    }

    public void release() {
        channel.release();
    }
}
