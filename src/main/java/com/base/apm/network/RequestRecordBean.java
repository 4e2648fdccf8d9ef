/*
 * Carries one call's record as public fields and turns it into text. toMap is the single
 * conversion: it puts each field in declaration order and drops only null Strings. toJSONObject,
 * toJsonString and toString are all built from that map, so a new field must be added to toMap to
 * appear in any of them.
 */
package com.base.apm.network;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What SkynetEventListener records about one OkHttp call: request details, the cost of each phase
 * in milliseconds, and the outcome.
 */
public class RequestRecordBean {
    public String method;
    public String host;
    public String url;
    public String path;
    public String protocol;
    public String requestId;
    public String message;
    public String query;
    public String requestHeaders;
    public String responseHeaders;
    public String errorMsg;
    public long callStartTime;
    public long dnsCost;
    public long connectCost;
    public long requestHeaderCost;
    public long upCost;
    public long requestBodyCost;
    public long responseTime;
    public long responseHeaderCost;
    public long downCost;
    public long responseBodyCost;
    public long totalCost;
    public boolean isConnectFailed;
    public boolean isSuccess;
    public boolean isHttps;
    public boolean isRedirect;
    public int code;

    /** Every field as text; null fields are left out. */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps insertion order, so toString lists the keys in the order below.
        Map<String, String> map = new LinkedHashMap<>();
        put(map, "method", method);
        put(map, "host", host);
        put(map, "url", url);
        put(map, "path", path);
        put(map, "protocol", protocol);
        put(map, "requestId", requestId);
        put(map, "message", message);
        put(map, "query", query);
        put(map, "requestHeaders", requestHeaders);
        put(map, "responseHeaders", responseHeaders);
        put(map, "errorMsg", errorMsg);
        // Primitives are boxed and never null, so these keys are always present; a new bean gives
        // dnsCost "0" and isSuccess "false".
        put(map, "callStartTime", callStartTime);
        put(map, "dnsCost", dnsCost);
        put(map, "connectCost", connectCost);
        put(map, "requestHeaderCost", requestHeaderCost);
        put(map, "upCost", upCost);
        put(map, "requestBodyCost", requestBodyCost);
        put(map, "responseTime", responseTime);
        put(map, "responseHeaderCost", responseHeaderCost);
        put(map, "downCost", downCost);
        put(map, "responseBodyCost", responseBodyCost);
        put(map, "totalCost", totalCost);
        put(map, "isConnectFailed", isConnectFailed);
        put(map, "isSuccess", isSuccess);
        put(map, "isHttps", isHttps);
        put(map, "isRedirect", isRedirect);
        put(map, "code", code);
        return map;
    }

    private static void put(Map<String, String> map, String key, Object value) {
        if (value != null) {
            // String.valueOf uses the boxed value's toString, so longs print as plain decimals.
            map.put(key, String.valueOf(value));
        }
    }

    public JSONObject toJSONObject() {
        // Every value is already a string, so the JSON holds "code":"200" rather than a number.
        return new JSONObject(toMap());
    }

    public String toJsonString() {
        return toJSONObject().toString();
    }

    @Override
    public String toString() {
        // Gives the AbstractMap form, for example RequestRecordBean{method=GET, host=...,
        // code=200}.
        return "RequestRecordBean" + toMap();
    }
}
