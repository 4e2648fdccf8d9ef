/*
 * Plain int error codes shared as constants, where NONE (0) means no error.
 */
package com.unity3d.backgrounddownload;

/**
 * 下载核心错误类型枚举
 */
public interface DownloadErrorCode {

    //没有错误
    int NONE = 0;

    //频率错误
    int FREQUENCY_ERROR = 1;

    //时间错误
    int TIME_ERROR = 2;

    //尺寸错误
    int SIZE_ERROR = 3;

    //网络错误
    int NETWORK_ERROR = 4;

    int CDNSourceMission = 5;

    int FileMission = 6;
}
