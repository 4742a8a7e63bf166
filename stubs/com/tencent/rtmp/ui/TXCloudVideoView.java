/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView (the SDK is native and no registry serves it): the view a
 * TXLivePlayer renders into. The stand-in player draws nothing, so this is an empty FrameLayout that layouts
 * can place and size.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
