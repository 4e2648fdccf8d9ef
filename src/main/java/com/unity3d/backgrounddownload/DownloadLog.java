package com.unity3d.backgrounddownload;

/**
 * Single-method callback that takes one log message string per call.
 */
public interface DownloadLog {
    void downloadLog(String log);
}
