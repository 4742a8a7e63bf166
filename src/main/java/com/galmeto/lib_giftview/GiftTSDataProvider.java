/*
 * Serves four strings to callers that look the provider up by its route path; each getter returns
 * the matching EnvironmentConfig field as it stands, and init does nothing, so the getters need no
 * setup.
 */
package com.galmeto.lib_giftview;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bridge.ITSProvider;
import com.galmeto.base.env.EnvironmentConfig;

/**
 * The big-gift tier badges as the room last received them (kept in EnvironmentConfig).
 */
@Route(path = "/GiftTSData/GiftTSData")
public class GiftTSDataProvider implements ITSProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public String getTX() {
        return EnvironmentConfig.TX;
    }

    @Override
    public String getTL() {
        return EnvironmentConfig.TL;
    }

    @Override
    public String getTF() {
        return EnvironmentConfig.TF;
    }

    @Override
    public String getTB() {
        return EnvironmentConfig.TB;
    }
}
