package com.quararen.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share/sign-in SDK wrapper (a sign-in service; the SDK behind it is not served): no platform
 * app is on this device, so every sign-in step answers with an error and nobody is signed in.
 * a(.., listener) removes a platform's authorisation, c(..) asks for the user's id, b(..) for the profile.
 */
public final class UShare {
    public static final int ERROR_NOT_INSTALLED = -1;
    private static ShareConfig config;

    private UShare() {
    }

    public static void init(Application app, ShareConfig shareConfig) {
        config = shareConfig;
    }

    public static boolean isInstalled(Context context, Platform platform) {
        return false;
    }

    public static boolean a(Context context, Platform platform) {
        return isInstalled(context, platform);
    }

    public static void a(Activity activity, Platform platform, UAuthListener listener) {
        // nothing was authorised, so there is nothing to remove
    }

    public static void b(Activity activity, Platform platform, UAuthListener listener) {
        notInstalled(platform, listener);
    }

    public static void c(Activity activity, Platform platform, UAuthListener listener) {
        notInstalled(platform, listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void notInstalled(Platform platform, UAuthListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NOT_INSTALLED, platform + " is not installed");
        }
    }
}
