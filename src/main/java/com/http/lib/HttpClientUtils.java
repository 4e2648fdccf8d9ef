/*
 * Serves as the process-wide entry of the HTTP library. A lazily created singleton keeps the
 * application context, a main-thread Handler for delivering callbacks and the set of paths whose
 * responses need a signature check. It also builds GET and POST requests.
 */
package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.config.HttpConfig;
import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络库入口：初始化、配置、主线程分发和创建请求
 */
public class HttpClientUtils {

    private static volatile HttpClientUtils mInstance;
    private static Context mContext;

    private Handler mDelivery;
    private String mAppKey;
    /** 需要响应验签的接口路径 */
    private final Set<String> mNeedVerifySignPaths = ConcurrentHashMap.newKeySet();

    /**
     * Uses double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static HttpClientUtils getInstance() {
        if (mInstance == null) {
            synchronized (HttpClientUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpClientUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps the application context; safe to call more than once.
     */
    public HttpClientUtils init(Context context) {
        // When getApplicationContext gives null, the given context is kept; mContext is static, so
        // each init call replaces it.
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        return this;
    }

    public HttpConfig config() {
        return HttpConfig.getInstance();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Handler of the main thread, where callbacks are delivered.
     */
    public synchronized Handler getDelivery() {
        // Created on first use; synchronized so callers on different threads share one Handler.
        if (mDelivery == null) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
        return mDelivery;
    }

    public Collection<String> getNeedVerifySignPaths() {
        // Returns the live concurrent set, not a copy, so callers can add paths to it from any
        // thread.
        return mNeedVerifySignPaths;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public static PostRequest doPost(String url) {
        return new PostRequest(url);
    }

    public static PostRequest doPost(List<String> urls) {
        return new PostRequest(urls);
    }

    public static GetRequest doGet(String url) {
        return new GetRequest(url);
    }
}
