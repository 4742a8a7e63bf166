package com.quararen.ut;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to whole pixels (rounded) with the application's display density (the system's before the application is
 * set). dpToPx is the other name of dp2px.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static int dp2px(float dp) {
        Context context = AppCache.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
