/*
 * A lazily created singleton that wraps one DownloadTaskPool. It exposes the pool's sizes and
 * keep-alive time, in milliseconds, and submits or removes DownloadTask runnables. start builds a
 * new pool if the current one has been shut down. release shuts the pool down and clears the
 * singleton, so the next getInstance creates a new manager.
 */
package com.calvalio.cobbler.download;

import java.util.concurrent.TimeUnit;

public class DownloadTaskPoolManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile DownloadTaskPoolManager sManager;

    private DownloadTaskPool mDownloadPool;

    private DownloadTaskPoolManager(){
        mDownloadPool = DownloadTaskPool.newInstance();
    }

    static DownloadTaskPoolManager getInstance() {
        if(sManager == null){
            synchronized (DownloadTaskPoolManager.class){
                if(sManager == null){
                    sManager = new DownloadTaskPoolManager();
                }
            }
        }
        return sManager;
    }

    int getCorePoolSize(){
        return mDownloadPool.getCorePoolSize();
    }

    void setCorePoolSize(int corePoolSize){
        mDownloadPool.setCorePoolSize(corePoolSize);
    }

    int getMaxPoolSize(){
        return mDownloadPool.getMaximumPoolSize();
    }

    void setMaxPoolSize(int maxPoolSize){
        mDownloadPool.setMaximumPoolSize(maxPoolSize);
    }

    long getKeepAliveTime(){
        return mDownloadPool.getKeepAliveTime(TimeUnit.MILLISECONDS);
    }

    void setKeepAliveTime(long keepAliveTime){
        mDownloadPool.setKeepAliveTime(keepAliveTime,TimeUnit.MILLISECONDS);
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
        sManager = null;
    }

    private void initExecutorIfNeed() {
        // The replacement comes from DownloadTaskPool.newInstance(), not from the sizes or
        // keep-alive time set on the old pool.
        if (mDownloadPool.isShutdown()) {
            mDownloadPool = DownloadTaskPool.newInstance();
        }
    }

}
