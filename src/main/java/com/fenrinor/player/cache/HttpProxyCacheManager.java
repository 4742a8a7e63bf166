/*
 * Holds one lazily built caching proxy server for the app, reached through a holder-class
 * singleton. The first getProxyServer call builds the server from its context with a 1 GB cache
 * limit, and later calls return that server and ignore their context. preloadUrl passes its url
 * and length to that server.
 */
package com.fenrinor.player.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class HttpProxyCacheManager {

    public static class Holder {
        private static HttpProxyCacheManager INSTANCE = new HttpProxyCacheManager();
    }

    public static HttpProxyCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    private HttpProxyCacheServer proxyServer = null;

    private HttpProxyCacheManager() {

    }

    private HttpProxyCacheServer createProxyServer(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024L * 1024 * 1024) // 1 Gb for cache
                .build();
    }

    public HttpProxyCacheServer getProxyServer(Context context) {
        if (proxyServer == null)
            proxyServer = createProxyServer(context);
        return proxyServer;
    }

    public void preloadUrl(Context context, String url, int length) {
        HttpProxyCacheServer proxyCacheServer = getProxyServer(context);
        proxyCacheServer.preload(url, length);
    }
}
