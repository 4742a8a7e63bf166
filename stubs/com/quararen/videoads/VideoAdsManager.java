/*
 * Stand-in for the video ads SDK, which no registry serves: it keeps the init values and shows no
 * ad. showRewardAd reports onError to its listener at once; it never reports a show or a reward.
 */
package com.quararen.videoads;

import android.app.Activity;
import android.content.Context;

public final class VideoAdsManager {
    /** Code passed to onError: no ad is available in this build. */
    public static final int ERROR_NO_AD = -1;

    public static final VideoAdsManager instance = new VideoAdsManager();

    private volatile String appId;
    private volatile String appName;

    private VideoAdsManager() {
    }

    /** Stores the app id and name; the three flags are ignored. */
    public void init(Context context, String appId, String appName, boolean flag1, boolean flag2, boolean flag3) {
        this.appId = appId;
        this.appName = appName;
    }

    public VideoAdsManager getAdsManager() {
        return this;
    }

    /** The last argument is passed as null by the app and ignored. */
    public void showRewardAd(Activity activity, String codeId, int adCount, String rewardName, int rewardAmount,
            String userId, String mediaExtra, ShowAdsLister listener, Object extraListener) {
        if (listener != null) {
            listener.onError(ERROR_NO_AD, "no ad is available");
        }
    }
}
