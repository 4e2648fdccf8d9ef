package com.unity3d.backgrounddownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.game.adapter.SdkManager;
import com.http.lib.config.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the file list that Downloader.registerDownloadList hands over, three files at a time,
 * into the batch's temp folder: each file from the first CDN URL and, after each failure, from the
 * next one. A finished file of the listed size is moved to its destPath under the app's external
 * files folder and recorded through Downloader with that full path, as getFileInfo checks it.
 * Progress goes to Unity through SdkManager.onUpdateResProgress; a finished batch sets Downloader's
 * status 2 and calls SdkManager.onDownloadFinish, a failed one sets a DownloadErrorCode as
 * Downloader's error and status 3. While the game is in the background a notification shows the
 * progress.
 */
public class DownloadManager {
    private static final int THREADS = 3;
    /** Tries of one file over the CDN URLs before the batch fails. */
    private static final int MAX_TRIES = 10;
    private static final long PROGRESS_INTERVAL = 200;
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "download";

    private static DownloadManager instance;

    private Context context;
    private String tempPath;
    private List<String> cdnUrls;
    /** The files of the batch not yet finished. */
    private List<FileInfo> files = new ArrayList<>();
    private final List<FileInfo> running = new ArrayList<>();
    /** Bytes written so far of each file now downloading. */
    private final Map<FileInfo, Long> written = new HashMap<>();
    private long finishedBytes;
    private long downloadSize;
    private ExecutorService executor;
    private boolean active;
    private boolean failed;
    private long lastProgress;
    private boolean front = true;
    private PendingIntent pendingIntent;
    private int smallIcon;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void log(String msg) {
        Log.d("[DownloadManager]", msg);
    }

    /**
     * Starts a batch, dropping one still running. A downloadSize of 0 or less is taken as the sum
     * of the listed sizes.
     */
    public synchronized void Init(Context context, String tempPath, List<String> cdnUrls, List<FileInfo> files, long downloadSize) {
        if (executor != null) {
            executor.shutdownNow();
        }
        this.context = context;
        this.tempPath = tempPath;
        this.cdnUrls = cdnUrls == null ? new ArrayList<>() : cdnUrls;
        this.files = files == null ? new ArrayList<>() : new ArrayList<>(files);
        if (downloadSize <= 0) {
            downloadSize = 0;
            for (FileInfo file : this.files) {
                downloadSize += file.size;
            }
        }
        this.downloadSize = downloadSize;
        finishedBytes = 0;
        start();
    }

    /**
     * Downloads again the files a failed batch did not finish.
     */
    public synchronized void retryDownload() {
        if (!failed) {
            return;
        }
        Downloader.setErrorStatus(DownloadErrorCode.NONE);
        Downloader.setDownloadStatus(1);
        start();
    }

    private void start() {
        running.clear();
        written.clear();
        executor = null;
        failed = false;
        active = true;
        if (files.isEmpty()) {
            finish();
            return;
        }
        if (cdnUrls.isEmpty()) {
            fail(DownloadErrorCode.CDNSourceMission);
            return;
        }
        final ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        executor = pool;
        for (final FileInfo file : files) {
            pool.execute(() -> download(pool, file));
        }
        pool.shutdown();
    }

    private void download(ExecutorService pool, FileInfo file) {
        synchronized (this) {
            if (stale(pool)) {
                return;
            }
            running.add(file);
            written.put(file, 0L);
        }
        File temp = new File(tempPath, file.destPath);
        int error = DownloadErrorCode.NONE;
        for (int tries = 0; tries < MAX_TRIES && !stale(pool); tries++) {
            String url = cdnUrls.get(tries % cdnUrls.size()) + "/" + file.cdnFilePath;
            error = fetch(pool, url, file, temp);
            log("download " + url + " error " + error);
            if (error == DownloadErrorCode.NONE || error == DownloadErrorCode.SIZE_ERROR) {
                break;
            }
        }
        synchronized (this) {
            if (stale(pool)) {
                return;
            }
            running.remove(file);
            written.remove(file);
            if (error == DownloadErrorCode.NONE) {
                error = place(file, temp);
            }
            if (error != DownloadErrorCode.NONE) {
                fail(error);
                return;
            }
            files.remove(file);
            lastProgress = 0;
            progress(file);
            if (files.isEmpty()) {
                finish();
            }
        }
    }

    /** True once the batch of this pool was dropped or has failed. */
    private synchronized boolean stale(ExecutorService pool) {
        return pool != executor || failed;
    }

    /**
     * One try of one URL into the temp file; the error code, or NONE.
     */
    private int fetch(ExecutorService pool, String url, FileInfo file, File temp) {
        temp.getParentFile().mkdirs();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            return DownloadErrorCode.CDNSourceMission;
        }
        try (Response response = HttpConfig.getInstance().getHttpClient().newCall(request).execute()) {
            if (response.code() == 404) {
                return DownloadErrorCode.FileMission;
            }
            if (!response.isSuccessful()) {
                return DownloadErrorCode.NETWORK_ERROR;
            }
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    synchronized (this) {
                        if (stale(pool)) {
                            return DownloadErrorCode.NETWORK_ERROR;
                        }
                        written.put(file, done);
                        progress(file);
                    }
                }
            }
            return file.size > 0 && done != file.size ? DownloadErrorCode.SIZE_ERROR : DownloadErrorCode.NONE;
        } catch (IOException e) {
            log("download failed " + url + " " + e);
            return DownloadErrorCode.NETWORK_ERROR;
        }
    }

    /**
     * Moves the finished file to its destination and records it; SIZE_ERROR when the move fails,
     * as Downloader counts it.
     */
    private int place(FileInfo file, File temp) {
        File dest = new File(context.getExternalFilesDir(null), file.destPath);
        if (!Downloader.moveTargetPath(temp.getPath(), dest.getPath())) {
            return DownloadErrorCode.SIZE_ERROR;
        }
        FileInfo record = new FileInfo();
        record.name = file.name;
        record.hash = file.hash;
        record.size = dest.length();
        record.cdnFilePath = file.cdnFilePath;
        record.destPath = dest.getPath();
        Downloader.externalFileWrite(record);
        finishedBytes += record.size;
        return DownloadErrorCode.NONE;
    }

    private void progress(FileInfo file) {
        long now = System.currentTimeMillis();
        if (now - lastProgress < PROGRESS_INTERVAL) {
            return;
        }
        lastProgress = now;
        SdkManager.onUpdateResProgress(getTotalDownloadSize(), downloadSize, file.name);
    }

    private void finish() {
        active = false;
        cancelNotification();
        Downloader.setDownloadStatus(2);
        SdkManager.onDownloadFinish();
    }

    private void fail(int error) {
        log("download failed, error " + error);
        failed = true;
        active = false;
        if (executor != null) {
            executor.shutdownNow();
        }
        cancelNotification();
        Downloader.setErrorStatus(error);
        Downloader.setDownloadStatus(3);
    }

    /** Bytes of the batch downloaded so far. */
    public synchronized long getTotalDownloadSize() {
        long total = finishedBytes;
        for (long bytes : written.values()) {
            total += bytes;
        }
        return total;
    }

    /** The files downloading now. */
    public synchronized List<FileInfo> getDownloadFileList() {
        return new ArrayList<>(running);
    }

    /** Bytes of the whole batch. */
    public synchronized long getDownloadSize() {
        return downloadSize;
    }

    public synchronized void setBackgroundStatus(boolean isFront) {
        front = isFront;
        if (front) {
            cancelNotification();
        }
    }

    public synchronized void updateNotificationForProgress() {
        if (front || !active || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int percent = downloadSize > 0 ? (int) (getTotalDownloadSize() * 100 / downloadSize) : 0;
        builder.setSmallIcon(smallIcon).setContentTitle(label).setContentText(percent + "%")
                .setProgress(100, percent, false).setOngoing(true).setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Tapping the notification brings this activity back.
     */
    public synchronized void setDownloadPending(Context activity) {
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public synchronized void setSmallIcon(int icon) {
        smallIcon = icon;
    }
}
