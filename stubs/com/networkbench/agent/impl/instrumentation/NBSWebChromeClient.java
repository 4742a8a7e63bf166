/*
 * Stand-in for the Tingyun (NBS) APM SDK's WebView progress hook: injects no JS monitor.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public final class NBSWebChromeClient {
    private NBSWebChromeClient() {
    }

    public static void initJSMonitor(WebView webView, int progress) {
    }
}
