/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (no registry serves it): it caches nothing, so a
 * preload has nothing to fetch ahead and a player plays the address it is given.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    /** Preloads the first bytes of url: nothing is cached here. */
    public void preload(String url, int bytes) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
