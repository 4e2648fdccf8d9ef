package com.calvalio.cobbler.http;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** The response body as text ("" when there is none). */
public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
