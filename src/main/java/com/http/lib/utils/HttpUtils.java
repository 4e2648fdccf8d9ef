package com.http.lib.utils;

import com.http.lib.HttpClientUtils;

import okhttp3.HttpUrl;

public class HttpUtils {

    /**
     * @return null when the url is a valid http(s) url, else the reason
     */
    public static Exception checkUrl(String url) {
        if (url == null || HttpUrl.parse(url) == null) {
            return new IllegalArgumentException("invalid url: " + url);
        }
        return null;
    }

    /**
     * Posts the action to the main thread.
     */
    public static void runOnUiThread(Runnable action) {
        HttpClientUtils.getInstance().getDelivery().post(action);
    }

    public static boolean httpOk(int code) {
        return code >= 200 && code < 300;
    }
}
