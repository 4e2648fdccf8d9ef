/*
 * Builds an OkHttp POST to host plus path. The body comes from generateRequestBody: a
 * caller-supplied requestBody first, else a multipart form when isMultipart is set, else a
 * URL-encoded form of the params. Headers are copied onto the request, and each replaces any
 * earlier header of the same name.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST 请求：mHost + mPath，参数为表单（isMultipart 时为 multipart/form-data），
 * 已设置 requestBody 时直接使用它
 */
public class PostRequest extends Request {

    public PostRequest(String host) {
        super(host);
    }

    public PostRequest(List<String> hosts) {
        super(hosts);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        // Request.Builder.url(String) throws IllegalArgumentException on an invalid URL, and
        // post() requires a non-null body.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(mHost + (mPath == null ? "" : mPath))
                .post(requestBody);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /**
     * 参数值为 null 的参数不发送
     */
    @Override
    protected RequestBody generateRequestBody() {
        // A preset body wins, so in that case mParams is not sent at all.
        if (requestBody != null) {
            return requestBody;
        }
        if (isMultipart) {
            // Multipart ignores alreadyEncoded; each non-null value becomes a text part through
            // String.valueOf.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                if (param.getValue() != null) {
                    builder.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            // addEncoded keeps existing percent-escapes, while add escapes the text, e.g. value
            // a&b is sent as a%26b.
            if (alreadyEncoded) {
                builder.addEncoded(param.getKey(), String.valueOf(param.getValue()));
            } else {
                builder.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return builder.build();
    }
}
