/*
 * Links the Danmakuchuansong lane with the room. addTransfer queues a transfer message in the
 * lane, and a tapped message's room comes back through onTransferClick to the DanmuOnClick given
 * at construction. setChannel must come before addTransfer or release.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.view.Danmakuchuansong;

/**
 * Feeds the transfer messages to their lane and hands a tapped one's room to the room.
 */
public class DanmakuActionManagercs {
    private final DanmuOnClick onClick;
    private Danmakuchuansong channel;

    public DanmakuActionManagercs(DanmuOnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Danmakuchuansong.setManager only stores the manager, so this link to the lane has to be made
     * separately.
     */
    public void setChannel(Danmakuchuansong channel) {
        this.channel = channel;
    }

    public void addTransfer(AlltransferModel transfer) {
        channel.show(transfer);
    }

    public void onTransferClick(LiveModel liveModel) {
        onClick.onTransferClick(liveModel);
    }

    public void release() {
        channel.release();
    }
}
