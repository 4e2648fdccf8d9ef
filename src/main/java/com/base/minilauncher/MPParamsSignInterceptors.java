/*
 * Rewrites every form-encoded request so its body carries a sign field, computed by MPSignUtils
 * over the original parameters. Other bodies pass through unchanged.
 */
package com.base.minilauncher;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 参数拦截器
 */

public class MPParamsSignInterceptors implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(setParams(chain.request()));
    }

    /**
     * 添加签名到 Request body 中
     */
    private Request setParams(Request request) throws UnsupportedEncodingException {
        Request.Builder builder = request.newBuilder();
        HashMap<String, Object> map = new HashMap<>();
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            //把原来的参数添加到新的构造器
            for (int i = 0; i < formBody.size(); i++) {
                // Duplicate names keep only the last value. The signature covers every collected
                // pair, including empty values that are dropped from the body.
                map.put(formBody.name(i), formBody.value(i));
            }
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (!TextUtils.isEmpty(key) && null != value && !TextUtils.isEmpty(value.toString())) {
                    // Values are URL-encoded as UTF-8 here and added as already encoded, so the
                    // builder does not encode them again.
                    bodyBuilder.addEncoded(key, URLEncoder.encode(value + "", "UTF-8"));
                }
            }
            //签名
            bodyBuilder.addEncoded("sign", URLEncoder.encode(MPSignUtils.sign(map), "UTF-8"));
            // The rebuilt body replaces the original, and the request method becomes POST.
            builder.post(bodyBuilder.build());
        }
        return builder.build();
    }
}
