/*
 * Stand-in for Tencent LiteAV's ITXLivePlayListener (the SDK is native and no registry serves it): the
 * callbacks through which the TXLivePlayer stand-in reports its play events, on the main thread.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    /** A play event: code as in LiteAV (e.g. 2004 play begin), param with "EVT_MSG" and "EVT_TIME". */
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
