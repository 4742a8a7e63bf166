/*
 * Stand-in for the JPush SDK, which no registry serves: init and setDebugMode only record that
 * they were called. Nothing registers with a push service and no push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static volatile boolean debugMode;
    private static volatile boolean initialized;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }
}
