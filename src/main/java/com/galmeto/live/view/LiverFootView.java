package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The host's bar at the foot of the room. The host's side of the room is not part of this app: the viewer's
 * room only tells it its mode (1: the room without a PK).
 */
public class LiverFootView extends LinearLayout {
    private int mode = 1;

    public LiverFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
