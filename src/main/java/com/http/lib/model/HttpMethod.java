/*
 * GetRequest and PostRequest each report one of these from getMethod.
 */
package com.http.lib.model;

/**
 * 请求使用的WEB方法
 */
public enum HttpMethod {
    GET,
    POST
}
