package com.http.lib.config;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one setting that points the project's HTTP clients at another server: Java system property
 * {@code server.redirect} (for example {@code http://127.0.0.1:41234}). When it is set, each request
 * goes to that base, keeping path and query, with the original host in header {@code X-Original-Host}.
 * Unset, requests go to the hosts the code names.
 */
public final class ServerRedirect {

    public static final String PROPERTY = "server.redirect";
    public static final String ORIGINAL_HOST = "X-Original-Host";

    /** Shared by every OkHttp client of the project. */
    public static final Interceptor INTERCEPTOR = chain -> chain.proceed(redirect(chain.request()));

    private ServerRedirect() {
    }

    public static Request redirect(Request request) {
        HttpUrl base = base();
        if (base == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).header(ORIGINAL_HOST, request.url().host()).build();
    }

    /** The same rewrite for a client that takes a URL string; returns the URL unchanged when unset. */
    public static String redirect(String url) {
        HttpUrl base = base();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (base == null || parsed == null) {
            return url;
        }
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static HttpUrl base() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }
}
