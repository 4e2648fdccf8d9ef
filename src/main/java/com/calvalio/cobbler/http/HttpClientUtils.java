/*
 * Keeps one lazily created instance that holds a Handler on the main looper, and creates Request
 * builders for URLs.
 */
package com.calvalio.cobbler.http;

import android.os.Handler;
import android.os.Looper;

public class HttpClientUtils {

    private Handler mDelivery;
    private static HttpClientUtils mInstance;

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

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * getDelivery returns null until init runs, and later calls keep the first Handler.
     */
    public void init() {
        if (mDelivery != null) return;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static Request doRequest(String url) {
        return new Request(url);
    }
}
