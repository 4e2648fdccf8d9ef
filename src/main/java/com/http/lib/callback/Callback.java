/*
 * Base of the library's request callbacks: a subclass turns the raw OkHttp response into T and
 * overrides only the no-op hooks it needs.
 */
package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调。convertResponse 在网络线程执行，onSuccessAsync 也在网络线程；
 * 其余回调在主线程，顺序为 onStart、onSuccess 或 onError、switchLines、onFinish。
 */
public abstract class Callback<T> {

    public void onStart() {
    }

    public void onSuccess(Request request, T result) {
    }

    public void onSuccessAsync(Request request, T result) {
    }

    public void onError(Request request, HttpException e) {
    }

    /**
     * @param hosts 当前的地址列表，第一个为最后使用的地址
     */
    public void switchLines(List<String> hosts, SwitchState state) {
    }

    public void onFinish() {
    }

    /**
     * The one abstract hook; it may throw any Throwable, so parse or IO errors can escape without
     * wrapping.
     */
    public abstract T convertResponse(Response response) throws Throwable;
}
