/*
 * Stand-in for Tencent LiteAV's TXLiveBase, which no registry serves: setLicence stores the licence
 * values and checks nothing. No player or pusher comes with it.
 */
package com.tencent.rtmp;

import android.content.Context;

public final class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private volatile String licenceUrl;
    private volatile String licenceKey;

    private TXLiveBase() {
    }

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
