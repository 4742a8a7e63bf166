/*
 * Stand-in for Tencent LiteAV's TXLivePusher (the SDK is native and no registry serves it). It captures and
 * sends nothing, but checks the push address as the SDK does (an rtmp:// URL) and keeps whether it pushes.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePusher {
    private String url;

    public TXLivePusher(Context context) {
    }

    /** Returns 0 when the push starts, -1 for a missing address or one that is not rtmp://. */
    public int startPusher(String pushUrl) {
        if (pushUrl == null || !pushUrl.trim().toLowerCase(java.util.Locale.US).startsWith("rtmp://")) {
            return -1;
        }
        url = pushUrl.trim();
        return 0;
    }

    public void stopPusher() {
        url = null;
    }

    public boolean isPushing() {
        return url != null;
    }
}
