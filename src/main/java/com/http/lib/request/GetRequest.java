/*
 * Builds the OkHttp GET from the base Request's host, path, params and headers, putting the params
 * in the query string and sending no body.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * GET 请求：mHost + mPath，参数放在查询串中
 */
public class GetRequest extends Request {

    public GetRequest(String host) {
        super(host);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        // HttpUrl.get throws IllegalArgumentException when host plus path is not a valid http(s)
        // URL; a null path adds nothing.
        HttpUrl.Builder url = HttpUrl.get(mHost + (mPath == null ? "" : mPath)).newBuilder();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            // Null values are skipped; every other value becomes text through String.valueOf.
            if (param.getValue() == null) {
                continue;
            }
            // With alreadyEncoded, names and values are added as given and their percent-escapes
            // are kept; otherwise OkHttp escapes them, e.g. a space becomes %20.
            if (alreadyEncoded) {
                url.addEncodedQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            } else {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build()).get();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            // header() replaces any earlier value of the same name.
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
