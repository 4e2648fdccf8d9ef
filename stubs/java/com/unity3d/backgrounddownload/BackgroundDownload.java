/*
 * Stand-in for Unity's BackgroundDownload plug-in (a wrapper of the system download service),
 * with the members Downloader calls: it downloads one URL into one file on its own thread, through
 * the project's OkHttp client, and answers the state queries from that download.
 */
package com.unity3d.backgrounddownload;

import android.content.Context;
import android.net.Uri;

import com.http.lib.config.HttpConfig;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Request;
import okhttp3.Response;

public class BackgroundDownload {
    private static final Map<Long, BackgroundDownload> downloads = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    private final String url;
    private final String destPath;
    private volatile int state;
    private volatile long downloaded;
    private volatile long total;
    private volatile String error = "";
    private long id;
    private Thread thread;

    private BackgroundDownload(String url, String destFileUri) {
        this.url = url;
        this.destPath = Uri.parse(destFileUri).getPath();
    }

    public static BackgroundDownload create(String url, String destFileUri) {
        return new BackgroundDownload(url, destFileUri);
    }

    /** The download started with this id, or null when it was removed or never existed. */
    public static BackgroundDownload recreate(Context context, long id) {
        // Only downloads started in this process are found here, unlike the plug-in, which looks
        // the id up in the system download service.
        return downloads.get(id);
    }

    /**
     * This stub ignores the setting, unlike the plug-in, which passes it to the system download
     * request; setAllowRoaming below is ignored the same way.
     */
    public void setAllowMetered(boolean allow) {
    }

    public void setAllowRoaming(boolean allow) {
    }

    public long start(Context context) {
        id = nextId.getAndIncrement();
        downloads.put(id, this);
        thread = new Thread(this::run, "BackgroundDownload-" + id);
        thread.start();
        return id;
    }

    private void run() {
        try (Response response = HttpConfig.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                error = "HTTP " + response.code();
                state = -1;
                return;
            }
            total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                }
            }
            state = 1;
        } catch (Exception e) {
            error = String.valueOf(e);
            state = -1;
        }
    }

    /** -1 failed, 0 running, 1 done. */
    public int checkFinished() {
        return state;
    }

    public long getDownloadSize() {
        return downloaded;
    }

    public long getTotalSize() {
        return Math.max(total, 0);
    }

    public float getProgress() {
        return total > 0 ? (float) downloaded / total : 0f;
    }

    public String getError() {
        return error;
    }

    public void remove() {
        downloads.remove(id);
        if (thread != null) {
            thread.interrupt();
        }
    }
}
