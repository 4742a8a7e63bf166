package com.quararen.ut;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application, set once by the application at its start.
 */
public final class AppCache {
    private static Application application;

    private AppCache() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
