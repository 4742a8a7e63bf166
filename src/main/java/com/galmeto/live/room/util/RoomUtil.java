/*
 * Holds a static network check for the room, asking the system's ConnectivityManager about the
 * active network.
 */
package com.galmeto.live.room.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class RoomUtil {
    private RoomUtil() {
    }

    /** Whether the active network is a mobile (metered) one. */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not mobile.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
