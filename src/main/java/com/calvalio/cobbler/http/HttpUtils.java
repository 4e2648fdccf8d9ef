package com.calvalio.cobbler.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** Small helpers shared by Request. */
public class HttpUtils {

    /** Null when the url can be requested, else the reason it cannot. */
    public static Exception checkUrl(String url) {
        if (url == null || HttpUrl.parse(url) == null) {
            return new IllegalArgumentException("bad url: " + url);
        }
        return null;
    }

    /**
     * A form body of the params; with encode false the values are taken as already url-encoded.
     */
    public static RequestBody generateRequestBody(Map<String, Object> params, boolean encode) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (encode) {
                builder.add(entry.getKey(), value);
            } else {
                builder.addEncoded(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    public static okhttp3.Request.Builder appendHeaders(okhttp3.Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public static boolean httpOk(int code) {
        return code >= 200 && code < 300;
    }

    /** Posts to the main thread through HttpClientUtils' delivery, which init() creates. */
    public static void runOnUiThread(Runnable runnable) {
        HttpClientUtils.getInstance().getDelivery().post(runnable);
    }
}
