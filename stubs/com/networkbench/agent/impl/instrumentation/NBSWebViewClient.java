/*
 * Stand-in for the Tingyun (NBS) APM SDK's WebViewClient base: a plain WebViewClient that adds
 * no page timing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
