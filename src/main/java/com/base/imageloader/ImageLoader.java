package com.base.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.http.lib.config.ServerRedirect;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * Loads an image into an ImageView: a URL is fetched and decoded on the loader's pool and shown on
 * the main thread; any other string is a drawable name of the app. The placeholder shows until
 * the image is there, and stays when it cannot be had.
 */
public class ImageLoader {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private static ImageLoader singleton;

    final Context context;
    final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerRedirect.INTERCEPTOR).build();
    final ImageLoaderExecutorService service = new ImageLoaderExecutorService();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final AtomicInteger sequence = new AtomicInteger();

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The loader of the application. */
    public static synchronized ImageLoader with(Context context) {
        if (singleton == null) {
            singleton = new ImageLoader(context);
        }
        return singleton;
    }

    /** Starts a load of a URL or a drawable name. */
    public Load load(String uri) {
        return new Load(this, uri);
    }

    public static class Load {
        final ImageLoader loader;
        final String uri;
        int placeholderResId;

        Load(ImageLoader loader, String uri) {
            this.loader = loader;
            this.uri = uri;
        }

        /** The drawable shown until the image is loaded, and when it cannot be. */
        public Load placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        /** Loads into the view. */
        public void into(ImageView target) {
            if (placeholderResId != 0) {
                target.setImageResource(placeholderResId);
            }
            if (uri == null || uri.isEmpty()) {
                return;
            }
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                loader.service.submit(new BitmapHunter(loader, uri, target, Priority.NORMAL, loader.sequence.incrementAndGet()));
                return;
            }
            int resId = loader.context.getResources().getIdentifier(uri, "drawable", loader.context.getPackageName());
            if (resId != 0) {
                target.setImageResource(resId);
            }
        }
    }
}
