/*
 * Implementations return header names mapped to their values from buildHeaders.
 */
package com.http.lib.interfaces;

import java.util.Map;

/**
 * 自定义的请求Header构造器
 */
public interface HeadersBuilder {
    Map<String, String> buildHeaders();
}
