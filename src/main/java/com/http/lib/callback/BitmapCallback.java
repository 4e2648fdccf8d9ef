/*
 * Decodes an image response body into a Bitmap on the network thread; try-with-resources closes
 * the body once decoding ends or fails.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 将图片响应体解码为 Bitmap，无法解码时为 null
 */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap convertResponse(Response response) {
        try (ResponseBody body = response.body()) {
            return BitmapFactory.decodeStream(body.byteStream());
        }
    }
}
