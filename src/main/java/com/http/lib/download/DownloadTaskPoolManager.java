/*
 * Lazily created, package-private singleton around a DownloadTaskPool. DownloadTasks are submitted
 * through start, and the core size, maximum size and keep-alive time are passed straight through
 * to the pool. release shuts the pool down and clears the singleton, and start replaces a
 * shut-down pool before submitting.
 */
package com.http.lib.download;

import java.util.concurrent.TimeUnit;

/**
 * 任务队列管理
 */
public class DownloadTaskPoolManager {

    private DownloadTaskPool mDownloadPool;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * manager.
     */
    private static volatile DownloadTaskPoolManager sManager;

    private DownloadTaskPoolManager() {
        mDownloadPool = DownloadTaskPool.newInstance();
    }

    static DownloadTaskPoolManager getInstance() {
        if (sManager == null) {
            synchronized (DownloadTaskPoolManager.class) {
                if (sManager == null) {
                    sManager = new DownloadTaskPoolManager();
                }
            }
        }
        return sManager;
    }

    int getCorePoolSize() {
        return mDownloadPool.getCorePoolSize();
    }

    void setCorePoolSize(int corePoolSize) {
        mDownloadPool.setCorePoolSize(corePoolSize);
    }

    int getMaxPoolSize() {
        return mDownloadPool.getMaximumPoolSize();
    }

    void setMaxPoolSize(int maxPoolSize) {
        mDownloadPool.setMaximumPoolSize(maxPoolSize);
    }

    long getKeepAliveTime() {
        return mDownloadPool.getKeepAliveTime(TimeUnit.MILLISECONDS);
    }

    /**
     * The argument is a duration in milliseconds, despite its name.
     */
    void setKeepAliveTime(long unit) {
        mDownloadPool.setKeepAliveTime(unit, TimeUnit.MILLISECONDS);
    }

    void start(DownloadTask downloadTask) {
        initExecutorIfNeed();
        mDownloadPool.execute(downloadTask);
    }

    void remove(DownloadTask downloadTask) {
        mDownloadPool.remove(downloadTask);
    }

    void release() {
        mDownloadPool.shutdown();
        // A caller still holding this manager can keep using it, since start replaces the
        // shut-down pool. getInstance, however, builds a new manager.
        sManager = null;
    }

    private void initExecutorIfNeed() {
        if (mDownloadPool.isShutdown()) {
            mDownloadPool = DownloadTaskPool.newInstance();
        }
    }
}
