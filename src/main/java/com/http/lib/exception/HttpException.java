/*
 * Wraps any failure of a request in one exception type carrying a user-facing message and an
 * optional code. handleException maps common network and parse exceptions to fixed messages and
 * leaves an existing HttpException untouched.
 */
package com.http.lib.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络请求异常，getMessage() 为可展示给用户的说明
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(Throwable cause, String message) {
        this(cause, message, -1);
    }

    public HttpException(Throwable cause, String message, int code) {
        super(message, cause);
        this.code = code;
    }

    /**
     * HTTP状态码或错误码，-1 为未知
     */
    public int getCode() {
        return code;
    }

    /**
     * 将请求过程中的异常转换为 HttpException，说明出错的环节
     */
    public static HttpException handleException(Throwable e) {
        // Returned as is, so a code set earlier is kept.
        if (e instanceof HttpException) {
            return (HttpException) e;
        }
        String message;
        // Order matters: timeout, unknown host and connect failures are all IOException
        // subclasses, so they must be tested before the generic IOException branch.
        if (e instanceof SocketTimeoutException) {
            message = "连接超时";
        } else if (e instanceof UnknownHostException) {
            message = "无法解析服务器地址";
        } else if (e instanceof ConnectException) {
            message = "无法连接服务器";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            message = "数据解析错误";
        } else if (e instanceof IOException) {
            message = "网络连接失败";
        } else {
            // A null throwable, or one without a message, gets the generic unknown-error text; the
            // code stays -1.
            message = e == null || e.getMessage() == null ? "未知错误" : e.getMessage();
        }
        return new HttpException(e, message);
    }
}
