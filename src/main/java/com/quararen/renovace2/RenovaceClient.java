/*
 * Builds a new Retrofit service on each create call, and all services share one OkHttpClient with
 * 15-second connect and read timeouts. setBaseUrl must run first: create reads baseUrl when it
 * builds, and Retrofit rejects a null base URL.
 */
package com.quararen.renovace2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services: JSON through Gson, calls through RenovaceCallAdapterFactory, against the host that
 * the application sets with setBaseUrl.
 */
public final class RenovaceClient {
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * volatile, so a URL set on one thread is seen by create on another.
     */
    private static volatile String baseUrl;

    private RenovaceClient() {
    }

    public static void setBaseUrl(String url) {
        // Retrofit requires a base URL that ends in a slash, so one is added; ".../v1" becomes
        // ".../v1/", while ".../v1/" stays as it is.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HTTP)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RenovaceCallAdapterFactory())
                .build()
                .create(service);
    }
}
