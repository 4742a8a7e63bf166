/*
 * Stand-in for the Spider SDK, which no registry serves: start() fetches the URL over
 * HttpURLConnection on a background thread and hands the trimmed body text to onSuccess on the
 * main thread, or the failure to onError. It does no decoding and uses the key for nothing.
 */
package com.kding.spider;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class SpiderBuilder {
    public interface SpiderCallback {
        void onSuccess(String result, SpiderDoc doc);

        void onError(Exception error);
    }

    private int timeout;
    private SpiderCallback callback;
    private String key;
    private String url;

    /** Connect and read timeout in milliseconds; 0 means none. */
    public SpiderBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SpiderBuilder setCallback(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Stored only. */
    public SpiderBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public SpiderBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        final SpiderCallback target = callback;
        if (target == null) {
            return;
        }
        final String address = url;
        final int timeoutMs = timeout;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            try {
                String body = fetch(address, timeoutMs);
                main.post(() -> target.onSuccess(body, null));
            } catch (Exception e) {
                main.post(() -> target.onError(e));
            }
        }, "spider-fetch");
        worker.setDaemon(true);
        worker.start();
    }

    private static String fetch(String address, int timeoutMs) throws IOException {
        URLConnection opened = new URL(address).openConnection();
        if (!(opened instanceof HttpURLConnection)) {
            throw new IOException("not an http(s) URL: " + address);
        }
        HttpURLConnection connection = (HttpURLConnection) opened;
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            }
        } finally {
            connection.disconnect();
        }
    }
}
