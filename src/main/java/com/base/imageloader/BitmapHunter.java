package com.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Response;

/**
 * One image download: fetches the URL, decodes it and hands the bitmap to its view on the main
 * thread. The pool runs hunters by priority, then in the order they were made.
 */
public class BitmapHunter implements Runnable {

    final ImageLoader loader;
    final String url;
    final ImageView target;
    final ImageLoader.Priority priority;
    final int sequence;

    BitmapHunter(ImageLoader loader, String url, ImageView target, ImageLoader.Priority priority, int sequence) {
        this.loader = loader;
        this.url = url;
        this.target = target;
        this.priority = priority;
        this.sequence = sequence;
    }

    public ImageLoader.Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        try (Response response = loader.client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w("ImageLoader", "load failed " + response.code() + " " + url);
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap != null) {
                loader.mainHandler.post(() -> target.setImageBitmap(bitmap));
            }
        } catch (IOException e) {
            Log.w("ImageLoader", "load failed " + url, e);
        }
    }
}
