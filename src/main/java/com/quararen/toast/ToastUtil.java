/*
 * Shows short toasts after null checks, building each toast on the application context rather than
 * on the context passed in.
 */
package com.quararen.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context; showToast() is the other form of show().
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence msg) {
        // A null context or a null message shows nothing.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string itself, then goes through the same null checks as the text form.
     */
    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }
}
