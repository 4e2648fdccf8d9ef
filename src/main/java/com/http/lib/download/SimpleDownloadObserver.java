package com.http.lib.download;

/**
 * Empty bodies for the optional callbacks; subclasses still implement the rest of
 * DownloadObserver.
 */
public abstract class SimpleDownloadObserver implements DownloadObserver{

    /***
     * 任务创建时回调
     */
    @Override
    public void onCreate(long taskId) {

    }

    /***
     * 任务准备时回调
     */
    @Override
    public void onReady(long taskId) {

    }

    /***
     * 任务暂停时回调
     * @param taskId
     * @param totalSize
     * @param loadedSize
     */
    @Override
    public void onPause(long taskId, long totalSize, long loadedSize) {

    }

    /***
     * 任务取消时回调
     * @param taskId
     */
    @Override
    public void onCancel(long taskId) {

    }

    /**
     * Not part of DownloadObserver; it does nothing unless overridden.
     */
    public void onCheckParamError(String url){}

}
