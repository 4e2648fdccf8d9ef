/*
 * Turns an Apache HttpUriRequest into a blocking OkHttp call. It copies the URI, every header and
 * any entity body, runs the call on the calling thread through one shared client, and turns any
 * status outside 2xx into HttpException. The Context argument is not used.
 */
package com.obratix.android.uo.api;

import android.content.Context;

import com.http.lib.config.ServerRedirect;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's Apache request objects with OkHttp (following the server.redirect setting) and
 * returns the reply body as text.
 */
public class HttpManager {

    /**
     * One client shared by all calls, so they share its connection pool; connect and read are each
     * limited to 15 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(ServerRedirect.INTERCEPTOR)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Throws IOException when the host cannot be reached and HttpException when it answers with an
     * HTTP error status.
     */
    public static String executeForString(Context context, HttpUriRequest request) throws IOException, HttpException {
        // getURI() must give an absolute http(s) URL; Request.Builder.url throws
        // IllegalArgumentException otherwise.
        Request.Builder builder = new Request.Builder().url(request.getURI().toString());
        for (Header header : request.getAllHeaders()) {
            // addHeader keeps repeated names, so multi-valued Apache headers arrive intact.
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = null;
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity != null) {
                // The entity is buffered fully in memory before sending.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                Header type = entity.getContentType();
                // A missing Content-Type gives a body with no media type.
                body = RequestBody.create(out.toByteArray(), type == null ? null : MediaType.parse(type.getValue()));
            }
        }
        // OkHttp rejects POST with a null body, so a POST without an entity gets an empty one; GET
        // keeps null, which OkHttp requires.
        if (body == null && "POST".equals(request.getMethod())) {
            body = RequestBody.create(new byte[0], null);
        }
        builder.method(request.getMethod(), body);
        // execute blocks the current thread, and try-with-resources closes the response on every
        // path.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            // isSuccessful covers 200 to 299, so e.g. 304 or 500 throws HttpException with the
            // status and URI in its message.
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " from " + request.getURI());
            }
            // A missing body gives an empty string.
            return response.body() == null ? "" : response.body().string();
        }
    }
}
