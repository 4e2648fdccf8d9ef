/*
 * Holds one download's request data, read through a private clone of DownloadRequest, and its
 * changing progress: sizes, speed, state, hint message and delete flag. DownloadTask writes these
 * from its pool thread, while DownloadObserverManager reads them on the main thread. Only the
 * state is atomic; the other fields are plain. The seven state numbers drive
 * DownloadObserverManager's switch, and the copy loop in DownloadTask continues only while the
 * state equals STATE_LOADING.
 */
package com.calvalio.cobbler.download;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTaskInfo {

    public static final int STATE_CREATE = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_SUCCESS = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_CANCEL = 7;

    private DownloadRequest mRequest;

    private long mTotalSize;
    private long mLoadedSize;
    /**
     * Within these files, the progress passed to observers is computed from the loaded and total
     * sizes, not read from this field.
     */
    private int mDownloadProgress;
    private float mDownloadSpeed;
    /**
     * Starts at STATE_CREATE. Being atomic lets another thread pause or cancel a running task with
     * set or checkAndSetState.
     */
    private AtomicInteger mDownloadState = new AtomicInteger(STATE_CREATE);
    private String mDownloadHintMsg;
    /**
     * Read when a cancel is dispatched, to decide whether the ".temp" resume file is deleted.
     */
    private boolean mIsDeleteFile;

    DownloadTaskInfo(DownloadRequest request) {
        mRequest = request.clone();
    }

    public long getTaskId() {
        return mRequest.taskId;
    }

    public boolean isBackground() {
        return mRequest.isBackground;
    }

    public Map<String, String> getHeaders() {
        return mRequest.headers;
    }

    public String getUrl() {
        return mRequest.url;
    }

    public String getDir() {
        return mRequest.filePath;
    }

    public String getFileName() {
        return mRequest.fileName;
    }
    public boolean isDeleteFile() {
        return mIsDeleteFile;
    }

    public void setDeleteFile(boolean deleteFile) {
        mIsDeleteFile = deleteFile;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public long getLoadedSize() {
        return mLoadedSize;
    }

    public void setLoadedSize(long loadedSize) {
        mLoadedSize = loadedSize;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        mDownloadProgress = downloadProgress;
    }

    public float getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public void setDownloadSpeed(float mDownloadSpeed) {
        this.mDownloadSpeed = mDownloadSpeed;
    }

    public int getDownloadState() {
        return mDownloadState.get();
    }

    /**
     * Changes the state only if it currently equals checkState, and returns whether it did.
     * checkAndSetState(STATE_LOADING, STATE_PAUSE) pauses only a running download.
     */
    public boolean checkAndSetState(int checkState, int newState) {
        return mDownloadState.compareAndSet(checkState, newState);
    }

    public void setDownloadState(int mDownloadState) {
        this.mDownloadState.set(mDownloadState);
    }

    public String getDownloadHintMsg() {
        return mDownloadHintMsg;
    }

    public void setDownloadHintMsg(String mDownloadHintMsg) {
        this.mDownloadHintMsg = mDownloadHintMsg;
    }

    @Override
    public String toString() {
        return "DownloadTaskInfo{" +
                "mRequest=" + mRequest +
                ", mTotalSize=" + mTotalSize +
                ", mLoadedSize=" + mLoadedSize +
                ", mDownloadProgress=" + mDownloadProgress +
                ", mDownloadSpeed=" + mDownloadSpeed +
                ", mDownloadState=" + mDownloadState +
                ", mDownloadHintMsg='" + mDownloadHintMsg + '\'' +
                '}';
    }
}
