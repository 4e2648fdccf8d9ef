package com.bilibili.game.sdk.gscloudstorage.model;

/**
 * Lifecycle of one cloud-storage operation: onStart, then one of onSuccess, onFailure (the
 * server's or the task's message and code) or onError, then onFinish.
 */
public interface CSCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(String msg, String code);

    void onError(Throwable e);

    void onFinish();
}
