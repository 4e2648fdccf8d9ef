/*
 * Gives every DownloadObserver callback an empty body, so a listener can extend this class and
 * override only the events it needs; each method ignores its arguments and returns at once.
 */
package com.calvalio.cobbler.download;

public class DefaultDownloadObserver implements DownloadObserver {

    @Override
    public void onCreate(long taskId) {
    }

    @Override
    public void onReady(long taskId) {
    }

    @Override
    public void onLoading(long taskId, float downloadSpeed, long totalSize, long loadedSize, int progress) {
    }

    @Override
    public void onPause(long taskId, long totalSize, long loadedSize) {
    }

    @Override
    public void onFinish(long taskId, String dir, String fileName) {
    }

    @Override
    public void onError(long taskId, String errorMsg, long totalSize, long loadedSize) {
    }

    @Override
    public void onCancel(long taskId) {
    }

}
