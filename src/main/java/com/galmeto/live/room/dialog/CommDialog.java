/*
 * Builds and shows a new CustomDialog on each call. It fills the title, message, button texts and
 * confirm colour from the arguments, and passes the dialog's confirm and cancel clicks on to an
 * optional Callback.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * A one-off notice or question over the room: singleButton leaves only the confirm button, whose text takes
 * the colour confirmColor.
 */
public class CommDialog {

    public void showDialog(Activity activity, String title, String content, boolean singleButton, int confirmColor, String confirm, String cancel,
        Callback callback) {
        // With no activity, or one that is finishing, nothing is shown and the callback never
        // runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessageText(content);
        dialog.setConfirmText(confirm);
        // confirmColor is a colour resource id, resolved against the activity, not a colour value.
        dialog.setConfirmColor(ContextCompat.getColor(activity, confirmColor));
        dialog.setCancelText(cancel);
        if (singleButton) {
            dialog.hideCancelButton();
        }
        dialog.setClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // A null callback is allowed: the click still closes the dialog.
                if (callback != null) {
                    callback.onOK();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.showDialog();
    }

    public interface Callback {
        void onOK();

        void onCancel();
    }
}
