/*
 * Adds the SDK's common headers to an outgoing HTTP request. addHeader appends, so a second call
 * on the same request duplicates each header.
 */
package com.obratix.android.uo.utils;

import android.text.TextUtils;

import com.base.commonlib.device.TraceId;
import com.obratix.android.uo.BSGameInfo;

import java.util.UUID;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 网络请求辅助类
 */
public class UONetUtil {

    public static void addCommonHeaders(HttpRequestBase request) {
        // 设置用户代理
        request.addHeader("User-Agent", "Mozilla/5.0 UO-SDK-Client");
        // sdk版本
        if (!TextUtils.isEmpty(BSGameInfo.getInstance().oneSdkVersion) && !"null".equals(BSGameInfo.getInstance().oneSdkVersion))
            request.addHeader("one-sdk-ver", BSGameInfo.getInstance().oneSdkVersion);
        // 追踪号
        request.addHeader("X-Game-Trace-Id", TraceId.getInstance().getTraceId());
        // 每次请求随机生成请求ID
        request.addHeader("X-Game-Request-Id", UUID.randomUUID().toString());
    }
}
