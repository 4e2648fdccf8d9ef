/*
 * Runs each started download on its own thread and stops the service with that start's id once it
 * ends. download names the file after the URL's last path segment, streams the body into the
 * external Download folder and reports progress, then completion with the file's path. A bad URL
 * or an HTTP error reports failure. An IOException reports pause when the device has no
 * connection, and failure otherwise.
 */
package com.game.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;

import com.http.lib.config.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an app update (APK) into the app's external Download folder and reports to Unity
 * through SdkManager: the progress (at most every 200 ms and at the end), then the file's path, or
 * paused when the network is lost during the download, or failure.
 */
public class DownloadService extends Service {
    private static final String EXTRA_URL = "url";
    private static final long PROGRESS_INTERVAL = 200;

    public static void start(Context context, String url) {
        context.startService(new Intent(context, DownloadService.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        new Thread(() -> {
            download(url);
            // stopSelf with startId stops the service only if no later start came in, so a second
            // download keeps it alive.
            stopSelf(startId);
        }, "DownloadService").start();
        // The system does not restart the service for this start if it kills it.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            SdkManager.onUpdateAppFailure();
            return;
        }
        // A parsed URL has at least one path segment: path /a/app.apk gives app.apk, while path /
        // gives an empty segment and so update.apk.
        String name = httpUrl.pathSegments().get(httpUrl.pathSize() - 1);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name.isEmpty() ? "update.apk" : name);
        Request request = new Request.Builder().url(httpUrl).build();
        try (Response response = HttpConfig.getInstance().getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                SdkManager.log("update download failed " + response.code() + " " + url);
                SdkManager.onUpdateAppFailure();
                return;
            }
            // contentLength is -1 when the server sends no length, and that value goes to Unity as
            // the total.
            long total = response.body().contentLength();
            long done = 0;
            long reported = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    // reported starts at 0, so the first chunk always reports; after that, a
                    // report needs 200 ms since the last one.
                    if (now - reported >= PROGRESS_INTERVAL) {
                        reported = now;
                        SdkManager.onUpdateAppProgress(done, total);
                    }
                }
            }
            // This final report always carries the full count, since the loop may have skipped
            // reporting the last chunks.
            SdkManager.onUpdateAppProgress(done, total);
            SdkManager.onUpdateAppCompleted(file.getAbsolutePath());
        } catch (IOException e) {
            SdkManager.log("update download failed " + e);
            if (isConnected()) {
                SdkManager.onUpdateAppFailure();
            } else {
                SdkManager.onUpdateAppPaused();
            }
        }
    }

    private boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
