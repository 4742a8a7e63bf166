package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Locale;

/**
 * Stand-in for AndroidPicker's date picker (cn.qqtheme.framework:WheelPicker, which no registry serves): a plain
 * dialog around the platform's date picker between the start and end dates; OK reports the chosen date as
 * zero-padded year, month and day. The style setters the app calls (under their short names) have nothing to set on it;
 * the range, the selection, showing and closing have their plain names.
 */
public class DatePicker {

    /** The chosen date, as "yyyy", "MM" and "dd". */
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private OnYearMonthDayPickListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;
    private final int[] selected = {2000, 1, 1};
    private final int[] start = {1900, 1, 1};
    private final int[] end = {2100, 12, 31};

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Colours, line and label settings of the wheels: the plain picker has none of them. */
    public void A(int color) {
    }

    public void u(int color) {
    }

    public void v(int color) {
    }

    public void n(int color) {
    }

    public void k(int color) {
    }

    public void g(int color) {
    }

    public void b(boolean on) {
    }

    public void n(boolean on) {
    }

    public void t(int padding) {
    }

    public void o(boolean on) {
    }

    /** The range's end (month 1-12). */
    public void setRangeEnd(int year, int month, int day) {
        set(end, year, month, day);
    }

    /** The range's start. */
    public void setRangeStart(int year, int month, int day) {
        set(start, year, month, day);
    }

    /** The date selected when the picker opens. */
    public void setSelectedItem(int year, int month, int day) {
        set(selected, year, month, day);
    }

    private static void set(int[] date, int year, int month, int day) {
        date[0] = year;
        date[1] = month;
        date[2] = day;
    }

    /** Whether the picker is showing. */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the picker. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Shows the picker. */
    public void show() {
        final android.widget.DatePicker wheels = new android.widget.DatePicker(activity);
        wheels.setMinDate(millis(start));
        wheels.setMaxDate(millis(end));
        wheels.updateDate(selected[0], selected[1] - 1, selected[2]);
        dialog = new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    set(selected, wheels.getYear(), wheels.getMonth() + 1, wheels.getDayOfMonth());
                    if (listener != null) {
                        listener.onDatePicked(String.valueOf(selected[0]), String.format(Locale.US, "%02d", selected[1]),
                                String.format(Locale.US, "%02d", selected[2]));
                    }
                })
                .setOnDismissListener(dismissListener)
                .show();
    }

    private static long millis(int[] date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar.getTimeInMillis();
    }
}
