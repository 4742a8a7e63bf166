/*
 * A small popup with fixed upgrade-card text. It shows in the centre of the activity window and
 * closes itself after SHOW_MILLIS.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.live.R;

/**
 * The upgrade card's effect: a notice in the middle of the room for a moment.
 */
public class UpgradePop extends PopupWindow {
    private static final long SHOW_MILLIS = 2500;

    public UpgradePop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_top_notify, null), ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) getContentView()).setText(R.string.live_upgrade_card);
    }

    public void show(Activity activity) {
        // A missing or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The dismissal is posted on the content view, so it runs on the main thread 2.5 seconds
        // after the popup is shown.
        getContentView().postDelayed(this::dismiss, SHOW_MILLIS);
    }
}
