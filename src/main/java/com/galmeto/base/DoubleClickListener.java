package com.galmeto.base;

import android.widget.RelativeLayout;

/**
 * The combo button's calls: a hit, and the end of its countdown.
 */
public interface DoubleClickListener {
    void onDoubleClick(RelativeLayout layout);

    void onDoubleClickTimerFinish(RelativeLayout layout);
}
