/*
 * Stand-in for the Tingyun (NBS) APM SDK, which no registry serves: the agent start-up chain.
 * Each builder call returns the builder; startInApplication starts nothing and sends nothing.
 */
package com.networkbench.agent.impl;

import android.content.Context;

public final class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent enableLogging(boolean enabled) {
        return this;
    }

    public void startInApplication(Context context) {
    }
}
