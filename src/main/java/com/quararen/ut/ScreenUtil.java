package com.quararen.ut;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's size in pixels, from the application's display (the system's before the application is set).
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        Context context = AppCache.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().widthPixels;
    }
}
