package com.galmeto.danmaku;

import com.galmeto.base.bean.LiveModel;

/**
 * A tap on a transfer danmaku: go to the room it names.
 */
public interface DanmuOnClick {
    void onTransferClick(LiveModel liveModel);
}
