package com.gs.base.mvp;

/**
 * Result of an asynchronous call: onSuccess or onFailure (message and code), then onComplete.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailure(String msg, String code);

    void onComplete();
}
