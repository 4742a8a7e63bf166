/*
 * Stand-in for the carrier one-key phone login SDK, which no registry serves: it keeps the app
 * key it is given and never signs anyone in. prepareNum always reports failure.
 */
package com.phone.live.phonelogin;

import android.app.Activity;
import android.content.Context;

public final class OauthManager {
    /** Code passed to onPrepareFailed: one-key login is not available in this build. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static final OauthManager INSTANCE = new OauthManager();

    private volatile String appKey;

    private OauthManager() {
    }

    public interface PrepareNumCallBack {
        void onPrepareFailed(int err, String msg);

        void onPrepareSuccess();
    }

    public static OauthManager getInstance() {
        return INSTANCE;
    }

    /** Stores the app key, contacts no carrier. */
    public void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void prepareNum(Activity activity, PrepareNumCallBack callBack) {
        callBack.onPrepareFailed(ERROR_UNAVAILABLE, "one-key login is not available");
    }
}
