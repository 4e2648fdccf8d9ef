/*
 * Empty implementations of the DownloadObserver callbacks, so a subclass overrides only the events
 * it cares about.
 */
package com.http.lib.download;

/**
 * 默认观察者实现
 * 按需重写方法即可
 */
public class DefaultDownloadObserver implements DownloadObserver {
    @Override
    public void onCreate(long taskId) {

    }

    @Override
    public void onReady(long taskId) {

    }

    /**
     * downloadProgress arrives as a whole percent, computed by DownloadObserverManager as
     * loadedSize * 100 / totalSize.
     */
    @Override
    public void onLoading(long taskId, float downloadSpeed, long totalSize, long loadedSize, int downloadProgress) {

    }

    @Override
    public void onPause(long taskId, long totalSize, long loadedSize) {

    }

    /**
     * filePath receives the task's directory, and fileName the name within it.
     */
    @Override
    public void onFinish(long taskId, String filePath, String fileName) {

    }

    @Override
    public void onError(long taskId, String hintMsg, long totalSize, long loadedSize) {

    }

    @Override
    public void onCancel(long taskId) {

    }
}
