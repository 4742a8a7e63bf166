package com.quararen.logger;

import android.util.Log;

/**
 * The app's log: each message is a format string with its arguments, written to logcat under a tag.
 * d/debug/log/print write debug, i info, w a warning, e/error/logError an error.
 */
public final class LogUtil {
    private static final String TAG = "LiveApp";

    private LogUtil() {
    }

    /** A logger that writes under the given tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public Tagged log(String msg, Object... args) {
            Log.d(tag, format(msg, args));
            return this;
        }
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void debug(String msg, Object... args) {
        d(msg, args);
    }

    public static void log(String msg, Object... args) {
        d(msg, args);
    }

    public static void print(String msg, Object... args) {
        d(msg, args);
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void error(String msg, Object... args) {
        e(msg, args);
    }

    public static void logError(String msg, Object... args) {
        e(msg, args);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
