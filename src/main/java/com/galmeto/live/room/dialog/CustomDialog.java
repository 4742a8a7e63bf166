/*
 * Wraps the dialog_custom layout in a plain Dialog. The setters fill the title, message and
 * buttons before showDialog is called. Each button click first dismisses the dialog and then calls
 * whichever OnClickListener is set at that moment.
 */
package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.live.R;

/**
 * The room's confirm dialog: a title (hidden when empty), a message, and confirm and cancel buttons that dismiss
 * it and tell the listener. An empty button text keeps the button's own label.
 */
public class CustomDialog extends Dialog {
    private final TextView titleView, messageView, confirmButton, cancelButton;
    private OnClickListener clickListener;

    public CustomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom);
        titleView = findViewById(R.id.tvDialogTitle);
        messageView = findViewById(R.id.tvDialogMessage);
        confirmButton = findViewById(R.id.btnDialogConfirm);
        cancelButton = findViewById(R.id.btnDialogCancel);
        // Dismissing before the listener runs means the listener can open another dialog without
        // this one still on top. With no listener, the click only closes the dialog.
        confirmButton.setOnClickListener(view -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(view -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the title row rather than leaving an empty gap.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        // Empty or null text is ignored, so the label from the layout stays; the same holds for
        // the cancel text.
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
    }

    public void setConfirmColor(int color) {
        confirmButton.setTextColor(color);
    }

    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showDialog() {
        // A second call while the dialog is already showing is skipped.
        if (!isShowing()) {
            show();
        }
    }

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }
}
