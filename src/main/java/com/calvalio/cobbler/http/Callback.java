package com.calvalio.cobbler.http;

/**
 * 逻辑层的结果回调
 */
interface Callback<T> extends Converter<T> {

    /**
     * 请求成功后调用
     */
    void onSuccess(String response);

    /**
     * 请求失败后调用
     */
    void onError(Exception e);
}
