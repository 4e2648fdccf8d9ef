package com.calvalio.cobbler.http;

import com.http.lib.config.ServerRedirect;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of this package; requests derive their own timeouts from it with
 * newBuilder. It honours the server.redirect setting.
 */
public class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(ServerRedirect.INTERCEPTOR)
            .build();

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
