/*
 * Holds the OkHttp clients the library sends with: a lazily created process-wide default, plus
 * clients registered under a tag string. A Builder turns a list of interceptors and an optional
 * tag into a new HttpConfig wrapping one client. That config is then passed to setHttpClient to
 * replace the default, or to addTaggedClient to register its client under its tag. A lookup by tag
 * falls back to the default client.
 */
package com.http.lib.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * OkHttpClient 配置。getInstance() 管理默认客户端和按标识（clientTag）注册的客户端；
 * Builder 生成的每个客户端都经过 ServerRedirect.INTERCEPTOR。
 */
public class HttpConfig {

    private static volatile HttpConfig mInstance;

    /**
     * Volatile, so a default replaced by setHttpClient is seen by other threads.
     */
    private volatile OkHttpClient mHttpClient;
    private final String mClientTag;
    private final Map<String, OkHttpClient> mTaggedClients = new ConcurrentHashMap<>();

    private HttpConfig(OkHttpClient httpClient, String clientTag) {
        mHttpClient = httpClient;
        mClientTag = clientTag;
    }

    /**
     * Double-checked locking on the volatile field; the first call builds a default config with no
     * extra interceptors and no tag.
     */
    public static HttpConfig getInstance() {
        if (mInstance == null) {
            synchronized (HttpConfig.class) {
                if (mInstance == null) {
                    mInstance = new Builder(null).build();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * @param clientTag 客户端标识，为空或未注册时返回默认客户端
     */
    public OkHttpClient getHttpClient(String clientTag) {
        // A null tag skips the lookup, since ConcurrentHashMap rejects null keys; an unknown tag
        // also ends with the default client.
        OkHttpClient client = clientTag == null ? null : mTaggedClients.get(clientTag);
        return client != null ? client : mHttpClient;
    }

    /**
     * 以 config 的客户端替换默认客户端
     */
    public HttpConfig setHttpClient(HttpConfig config) {
        mHttpClient = config.mHttpClient;
        return this;
    }

    /**
     * 按 config 的标识注册它的客户端
     */
    public HttpConfig addTaggedClient(HttpConfig config) {
        // The config must have been built with setClientTag, because ConcurrentHashMap.put throws
        // NullPointerException on a null key; a repeated tag replaces the earlier client.
        mTaggedClients.put(config.mClientTag, config.mHttpClient);
        return this;
    }

    public static class Builder {
        private Interceptor[] mInterceptors = new Interceptor[0];
        private String mClientTag;

        /**
         * The context is not kept or used by build.
         */
        public Builder(Context context) {
        }

        public Builder setInterceptors(Interceptor[] interceptors) {
            mInterceptors = interceptors;
            return this;
        }

        public Builder setClientTag(String clientTag) {
            mClientTag = clientTag;
            return this;
        }

        public HttpConfig build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            for (Interceptor interceptor : mInterceptors) {
                builder.addInterceptor(interceptor);
            }
            // Added after the caller's interceptors, so it receives and rewrites the request as
            // they left it.
            builder.addInterceptor(ServerRedirect.INTERCEPTOR);
            return new HttpConfig(builder.build(), mClientTag);
        }
    }
}
