package com.http.lib.bean;

/**
 * 验签接口的响应，nonce 须与请求头 X-Nonce 一致
 */
public class BaseResponse {
    public String nonce;
}
