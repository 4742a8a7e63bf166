/*
 * Builds the alert from dialog_hg_alert in the constructor, filling in the texts and wiring both
 * buttons; the shorter constructor passes an empty subtitle. Each button dismisses the dialog
 * first and then calls its callback method, if a callback was given.
 */
package com.galmeto.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * An alert with a title, a subtitle, a message and an OK button, and a cancel button when showCancel is set.
 */
public class HGAlertDialog extends Dialog {

    public interface Callback {
        void onOK();

        void onCancel();
    }

    public HGAlertDialog(Context context, String title, String message, String ok, boolean showCancel,
                         boolean cancelable, Callback callback) {
        this(context, title, "", message, ok, showCancel, cancelable, callback);
    }

    public HGAlertDialog(Context context, String title, String subTitle, String message, String ok,
                         boolean showCancel, boolean cancelable, Callback callback) {
        super(context);
        setContentView(R.layout.dialog_hg_alert);
        // When cancelable, the back key closes the dialog without calling either callback, since
        // no cancel listener is set.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tvAlertTitle)).setText(title);
        TextView subTitleView = findViewById(R.id.tvAlertSubTitle);
        subTitleView.setText(subTitle);
        // A null or empty subtitle hides its row instead of leaving a blank line.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tvAlertMessage)).setText(message);
        TextView okButton = findViewById(R.id.btnAlertOk);
        okButton.setText(ok);
        okButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onOK();
            }
        });
        TextView cancelButton = findViewById(R.id.btnAlertCancel);
        // Hidden when showCancel is false; its click listener is still set, but a GONE view
        // receives no taps.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }
}
