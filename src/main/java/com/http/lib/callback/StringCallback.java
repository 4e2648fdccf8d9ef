/*
 * Reads the whole response body into a String; OkHttp's string() also closes the body.
 */
package com.http.lib.callback;

import okhttp3.Response;

/**
 * 以字符串返回响应体
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        return response.body().string();
    }
}
