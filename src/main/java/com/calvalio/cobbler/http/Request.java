/*
 * Builds an HTTP request from a URL, optional headers, and either form parameters or an explicit
 * body. It sends the request as a POST through a copy of the shared OkHttp client whose connect,
 * read and write timeouts all equal the per-request timeout. Setters return this so calls can be
 * chained before one of the two execute methods. The asynchronous execute posts every success or
 * error to the UI thread through HttpUtils. The synchronous one blocks and either returns the body
 * text or throws.
 */
package com.calvalio.cobbler.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Request {

    private transient RequestBody requestBody;
    /**
     * Parameter values of mixed types, turned into a body only at send time. A later put with the
     * same key replaces the earlier value.
     */
    private Map<String, Object> mParams;
    private Map<String, String> mHeaders;
    private String url;
    /**
     * Timeout in seconds that applies to connect, read and write alike. The constructor sets it to
     * 5.
     */
    private transient long customTimeout;

    public Request(String url) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        customTimeout = 5;
        this.url = url;
    }

    public Request setTimeout(long timeout) {
        customTimeout = timeout;
        return this;
    }

    public Request setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public Request setHeaders(String k, String v) {
        mHeaders.put(k, v);
        return this;
    }

    public Request setHeaders(Map<String, String> params) {
        mHeaders.putAll(params);
        return this;
    }

    public Request removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public Request removeAllHeaders() {
        mHeaders.clear();
        return this;
    }

    public Request setParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Integer value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Double value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Float value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Long value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Boolean value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public Request removeParams(String key) {
        mParams.remove(key);
        return this;
    }

    public Request removeAllParams() {
        mParams.clear();
        return this;
    }

    /**
     * 异步发送请求
     *
     * @param callback 回调接口
     */
    public void execute(final Callback callback) {
        // An invalid URL ends the call without invoking the callback, so the caller gets no
        // notice.
        Exception urlExc = HttpUtils.checkUrl(url);
        if (urlExc != null) {
            //URL解析错误
            return;
        }

        RequestBody requestBody = generateRequestBody();
        okhttp3.Request request = generateRequest(requestBody);

        // newBuilder copies the shared client's settings, so only this request gets the custom
        // timeouts. For example, setTimeout(30) gives 30 seconds to each of the three phases.
        OkHttpClient okHttpClient = HttpConfig.getInstance().getHttpClient()
                .newBuilder()
                .connectTimeout(customTimeout, TimeUnit.SECONDS)//连接超时设置(修改单个请求的超时时间)
                .readTimeout(customTimeout, TimeUnit.SECONDS)//读取数据超时设置
                .writeTimeout(customTimeout, TimeUnit.SECONDS)//写入数据超时设置
                .build();
        //开始执行请求
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // If the message contains "canceled" in any letter case, the original exception is
                // passed on. Every other failure, including one with a null or empty message,
                // becomes a plain exception with the message IOException.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);//请求被取消
                        }
                    });
                } else {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception("IOException"));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Conversion runs on OkHttp's callback thread. onSuccess and errors are
                    // both posted to the UI thread.
                    final String result = callback.convertResponse(response).toString();//解析和转化放在了回调子线程中操作
                    // A status that HttpUtils.httpOk rejects still goes through conversion first
                    // and is then reported by code. For example, 404 gives "http state error:
                    // 404".
                    final int httpCode = response.code();
                    if (HttpUtils.httpOk(httpCode)) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    } else {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new Exception("http state error: " + httpCode));
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Any throwable from conversion, including a null result whose toString fails,
                    // is reported as "unknown exception" and the original cause is dropped.
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception("unknown exception"));//未知异常
                        }
                    });
                }
            }
        });
    }

    /**
     * 同步发送请求
     *
     * @return 返回解析之后的响应体
     */
    public String execute() throws IOException {
        Exception urlExc = HttpUtils.checkUrl(url);
        // Unlike the asynchronous form, a bad URL throws here instead of returning quietly.
        if (urlExc != null) {
            //URL解析错误
            throw new IllegalArgumentException("url parse err");
        }

        RequestBody requestBody = generateRequestBody();
        okhttp3.Request request = generateRequest(requestBody);

        OkHttpClient okHttpClient = HttpConfig.getInstance().getHttpClient()
                .newBuilder()
                .connectTimeout(customTimeout, TimeUnit.SECONDS)//连接超时设置(修改单个请求的超时时间)
                .readTimeout(customTimeout, TimeUnit.SECONDS)//读取数据超时设置
                .writeTimeout(customTimeout, TimeUnit.SECONDS)//写入数据超时设置
                .build();
        //开始执行请求
        Response response = okHttpClient.newCall(request).execute();
        int state = response.code();
        // A rejected status closes the response before throwing, so the caller never sees the
        // body.
        if (!HttpUtils.httpOk(state)) {
            //http state error
            response.close();
            throw new IOException("http state error: " + state);
        }
        ResponseBody body = response.body();
        // A missing body gives an empty string. Otherwise string() reads the whole body and closes
        // it.
        if (body == null) {
            return "";
        }
        return body.string();
    }

    private RequestBody generateRequestBody() {
        RequestBody temp;
        // An explicit body takes precedence, and the collected parameters are then ignored.
        if (requestBody != null) {
            temp = requestBody;
        } else {
            temp = HttpUtils.generateRequestBody(mParams, true);
        }
        return temp;
    }

    private okhttp3.Request generateRequest(RequestBody requestBody) {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();

        okhttp3.Request.Builder requestBuilderHead;
        requestBuilderHead = HttpUtils.appendHeaders(requestBuilder, this.mHeaders);

        // Every request is sent as POST, whatever headers or parameters were set.
        requestBuilderHead.post(requestBody);
        requestBuilderHead.url(this.url); // 设置方法类型和url
        return requestBuilderHead.build();
    }
}
