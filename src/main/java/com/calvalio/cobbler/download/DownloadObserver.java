/*
 * Listener for one download task's lifecycle, keyed by taskId.
 */
package com.calvalio.cobbler.download;

/** A download's events, delivered on the main thread by DownloadObserverManager. */
public interface DownloadObserver {

    void onCreate(long taskId);

    void onReady(long taskId);

    void onLoading(long taskId, float downloadSpeed, long totalSize, long loadedSize, int progress);

    void onPause(long taskId, long totalSize, long loadedSize);

    void onFinish(long taskId, String dir, String fileName);

    /**
     * loadedSize and totalSize also come with onPause and onError, so a listener can show partial
     * progress.
     */
    void onError(long taskId, String errorMsg, long totalSize, long loadedSize);

    void onCancel(long taskId);
}
