/*
 * Gives empty bodies to four DownloadObserver callbacks and to onCheckParamError, so subclasses
 * override only what they need. Others, such as onError, stay abstract.
 */
package com.calvalio.cobbler.download;

public abstract class SimpleDownloadObserver implements DownloadObserver {

    public void onCheckParamError(String url) {

    }

    @Override
    public void onCreate(long taskId) {

    }

    @Override
    public void onReady(long taskId) {

    }

    @Override
    public void onPause(long taskId, long totalSize, long loadedSize) {

    }

    @Override
    public void onCancel(long taskId) {

    }
}
