package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;

/**
 * Feeds the top notices to one of the two top lanes; a notice taken back before it shows is dropped.
 */
public class TopNotifyDanmakuManager {
    private TopNotifyAnimDanmu channel;

    public void setChannel(TopNotifyAnimDanmu channel) {
        this.channel = channel;
    }

    public void addNotify(TopNotifyBean notify) {
        channel.show(notify);
    }

    public void removeNotify(TopNotifyBean notify) {
        channel.remove(notify);
    }

    public void release() {
        channel.release();
    }
}
