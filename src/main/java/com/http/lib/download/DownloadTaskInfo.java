/*
 * Mutable state of one download. The request fields are read from request.clone(), and the sizes,
 * speed, state code and hint message are written by DownloadTask and read by
 * DownloadObserverManager. The shown code uses the state codes 1 create, 2 ready, 3 loading, 4
 * pause, 5 finish, 6 error and 7 cancel.
 */
package com.http.lib.download;

import java.util.Map;

public class DownloadTaskInfo {

    private DownloadRequest mRequest;

    // Byte
    private long mTotalSize;
    // Byte
    private long mLoadedSize;
    // Percent
    private int mDownloadProgress;
    // Byte/S
    private float mDownloadSpeed;
    /**
     * A new task starts at 1, which DownloadObserverManager delivers as onCreate.
     */
    private int mDownloadState = 1;
    private String mDownloadHintMsg;
    /**
     * Read by DownloadObserverManager on cancel to decide whether the ".temp" partial is deleted.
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

    /**
     * The map is returned as held, and DownloadTask.getResponse skips entries whose value is
     * empty.
     */
    public Map<String, String> getHeaders() {
        return mRequest.headers;
    }

    public String getUrl() {
        return mRequest.url;
    }

    /**
     * Returns request.filePath, which DownloadTask uses as the directory for both the temp files
     * and the final file.
     */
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
        this.mIsDeleteFile = deleteFile;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        // Written once per run in DownloadTask.initTotalSize. A value of 0 makes
        // DownloadObserverManager skip loading callbacks.
        this.mTotalSize = totalSize;
    }

    public long getLoadedSize() {
        return mLoadedSize;
    }

    public void setLoadedSize(long loadedSize) {
        // DownloadTask uses this both as the Range offset and as the running byte count, so the
        // value after a pause is where the next run resumes.
        this.mLoadedSize = loadedSize;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.mDownloadProgress = downloadProgress;
    }

    public float getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        // Bytes per second, measured over roughly one-second windows in
        // DownloadTask.returnProgress.
        this.mDownloadSpeed = downloadSpeed;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadState(int downloadState) {
        this.mDownloadState = downloadState;
    }

    public String getDownloadHintMsg() {
        return mDownloadHintMsg;
    }

    public void setDownloadHintMsg(String hintMsg) {
        this.mDownloadHintMsg = hintMsg;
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
