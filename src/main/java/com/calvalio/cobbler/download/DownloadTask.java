/*
 * Downloads one URL to dir/fileName on a pool thread, with resume support. run stops early if the
 * final file already exists. Otherwise it prepares a working file and requests the URL with a
 * Range header from the bytes already saved. It then settles the total size and copies the body
 * into the file at that offset. Three files are involved: "name.temp" keeps partial data between
 * runs, "name.temp.<taskId>" is written while running, and "name" is the result. Every outcome is
 * written into the shared DownloadTaskInfo and followed by
 * DownloadObserverManager.notifyObservers. Pause and cancel come from other code changing the
 * state, which the copy loop checks after every read.
 */
package com.calvalio.cobbler.download;

import android.text.TextUtils;

import com.calvalio.cobbler.http.HttpConfig;
import com.calvalio.cobbler.utils.FileUtils;
import com.calvalio.cobbler.utils.PatchLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {

    /**
     * Minimum gap in milliseconds between progress notifications; also divides elapsed
     * milliseconds into seconds for the speed.
     */
    private static final long SPACE_TIME = 1000;
    private static final String FILE_SUFFIX_TEMP = ".temp";
    /**
     * 4 MiB; a fresh buffer of this size is allocated for each download.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 * 4;

    private File mTempFile;
    private File mDownloadingTempFile;
    private File mDownloadedFile;
    private DownloadTaskInfo mDownloadTaskInfo;
    //下载大小的回调记录时间，1s之内最多回调一次
    private long mLastTime = -1;
    private long mLastLength = -1;
    /**
     * Opened by initTotalSize and read by startDownloadTask. close() releases it on the error and
     * pause paths.
     */
    private okhttp3.Response mResponse;

    DownloadTask(DownloadTaskInfo taskInfo) {
        mDownloadTaskInfo = taskInfo;
        // For dir "/d", name "a.apk" and task id 7, the files are "/d/a.apk.temp",
        // "/d/a.apk.temp.7" and "/d/a.apk".
        mTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP);
        mDownloadingTempFile = new File(
                mDownloadTaskInfo.getDir(),
                mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId()
        );
        mDownloadedFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName());
    }

    public DownloadTaskInfo getTaskInfo() {
        return mDownloadTaskInfo;
    }

    public File getTempFile() {
        return mTempFile;
    }

    @Override
    public void run() {
        //检测是否下载完成
        boolean downloadCompleted = checkDownloadCompleted();
        // Only existence is checked, so any file already at the final path counts as a finished
        // download.
        if (downloadCompleted) {
            returnFinish();
            return;
        }

        //初始化下载任务
        boolean initDownloadTask = initDownloadTask();
        if (!initDownloadTask) {
            return;
        }

        //初始化数据，主要是文件总大小
        boolean initTotalSize = initTotalSize();
        if (!initTotalSize) {
            return;
        }

        //开始下载
        startDownloadTask();
    }

    /**
     * Returns -1 for a null or unsuccessful response and for a missing or unparsable
     * Content-Length. For a 206 reply the header gives only the remaining bytes.
     */
    private long getTotalSize(okhttp3.Response response) {
        if (response == null) {
            return -1;
        }

        long totalSize = -1;
        if (response.isSuccessful()) {
            String contentLength = response.header("Content-Length");
            if (!TextUtils.isEmpty(contentLength)) {
                //拿到文件总大小，单位Byte
                try {
                    totalSize = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalSize;
    }

    private boolean initDownloadTask() {
        // Resumes from the saved ".temp" length. If the rename to the working name fails, the
        // method falls through and restarts from zero.
        if (mTempFile.exists()) {
            //如果temp文件存在，开始续传
            mDownloadTaskInfo.setLoadedSize(mTempFile.length());
            boolean success = mTempFile.renameTo(mDownloadingTempFile);
            if (success) {
                return true;
            }
        }

        mDownloadTaskInfo.setLoadedSize(0);
        //创建文件
        boolean isSuccess = FileUtils.createFile(
                mDownloadTaskInfo.getDir(),
                mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId()
        );
        // Reported through returnError, not processError, because there is no working file to
        // rename back.
        if (!isSuccess) {
            //文件创建失败
            returnError("create downloading temp file error!");
            return false;
        }

        return true;
    }

    private boolean initTotalSize() {
        // The request carries "Range: bytes=<loaded>-", which is "bytes=0-" on a fresh start.
        mResponse = getResponse(true);
        if (mResponse == null || !mResponse.isSuccessful() || mResponse.body() == null) {
            processError("response is null or response is not success");
            return false;
        }

        // A server that ignores Range answers 200 with the whole body. Resetting to 0 makes the
        // copy loop overwrite the file from the start.
        if (mDownloadTaskInfo.getLoadedSize() > 0 && mResponse.code() != 206) {
            //服务器未按Range返回，从头开始写入
            mDownloadTaskInfo.setLoadedSize(0);
        }

        long totalSize;
        // When resuming, the 206 length covers only the rest of the file, so a second request
        // without Range fetches the full length and is closed unread. Example: a 10_000-byte file
        // with 4_000 on disk gives 6_000 from the first reply and 10_000 from the second.
        if (mDownloadTaskInfo.getLoadedSize() > 0) {
            Response response = getResponse(false);
            totalSize = getTotalSize(response);
            if (response != null) {
                response.close();
            }
        } else {
            totalSize = getTotalSize(mResponse);
        }
        if (totalSize == -1) {
            close();
            processError("total size is -1");
            return false;
        }
        mDownloadTaskInfo.setTotalSize(totalSize);

        return true;
    }

    private void startDownloadTask() {
        InputStream downloadStream = mResponse.body().byteStream();
        if (downloadStream == null) {
            processError("byte stream is null");
            return;
        }
        //通知UI回调
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());

        //正式开始下载
        RandomAccessFile raf = null;
        BufferedInputStream buffer = new BufferedInputStream(downloadStream);
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        boolean hasException = false;
        try {
            // "rwd" mode pushes each write's content to storage before returning.
            raf = new RandomAccessFile(mDownloadingTempFile, "rwd");
            long completed = mDownloadTaskInfo.getLoadedSize();
            // Seeks to the loaded size, which is the resume point or 0 after a reset.
            raf.seek(completed);

            // Stops when the total is reached, the stream ends, or another thread moves the state
            // off STATE_LOADING.
            while (completed < mDownloadTaskInfo.getTotalSize()
                    && (len = buffer.read(buf, 0, BUFFER_SIZE)) != -1
                    && mDownloadTaskInfo.getDownloadState() == DownloadTaskInfo.STATE_LOADING) {
                raf.write(buf, 0, len);
                completed += len;
                mDownloadTaskInfo.setLoadedSize(completed);
                //回调下载进度
                returnProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasException = true;
            // processError renames the working file back to ".temp", so a later run can resume
            // from the bytes written so far.
            processError("IO: " + e.getMessage());
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                downloadStream.close();
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A close failure is reported only if nothing failed before, so observers get a
                // single error.
                if (!hasException) {
                    processError("close io error: " + e.getMessage());
                }
                hasException = true;
            }

            if (!hasException) {
                processDownloadResult();
            }
        }
    }

    /**
     * Empty header values are skipped. A failed execute is swallowed and returns null, which
     * initTotalSize reports as an error.
     */
    private Response getResponse(boolean segment) {
        Request.Builder requestBuilder = new Request.Builder().get().url(mDownloadTaskInfo.getUrl());
        // 添加额外自定义头
        Map<String, String> headers = mDownloadTaskInfo.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (TextUtils.isEmpty(val)) {
                    continue;
                }

                requestBuilder.addHeader(key, val);
            }
        }


        //如果是续传就添加请求头
        if (segment) {
            requestBuilder.addHeader("Range", "bytes=" + mDownloadTaskInfo.getLoadedSize() + "-");
        }
        Call call = HttpConfig.getInstance().getHttpClient().newCall(requestBuilder.build());

        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private boolean checkDownloadCompleted() {
        return mDownloadedFile.exists();
    }

    private void close() {
        if (mResponse == null) {
            return;
        }

        try {
            mResponse.close();
        } catch (Exception e) {
            PatchLog.printStackTrace(e);
        }
    }

    //返回下载进度
    private void returnProgress() {

        //减少回调频率，1s最多回调一次
        if (System.currentTimeMillis() - mLastTime < SPACE_TIME) {
            return;
        }
        //下载速度
        if (mLastTime > 0) {
            // Elapsed time is cut to whole seconds by long division, and it is at least 1000 ms
            // here, so the divisor is never zero. 3_000_000 bytes over 1_500 ms gives 3_000_000.
            float downloadSpeed = (float) (mDownloadTaskInfo.getLoadedSize() - mLastLength)
                    / ((System.currentTimeMillis() - mLastTime) / SPACE_TIME);
            mDownloadTaskInfo.setDownloadSpeed(downloadSpeed);
        } else {
            mDownloadTaskInfo.setDownloadSpeed(0);
        }
        mLastTime = System.currentTimeMillis();
        mLastLength = mDownloadTaskInfo.getLoadedSize();

        //通知UI回调
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    //下载完成，调用此接口
    private void returnFinish() {
        mDownloadTaskInfo.setDownloadState(DownloadTaskInfo.STATE_SUCCESS);
        //通知UI回调
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnError(String errorMsg) {
        mDownloadTaskInfo.setDownloadHintMsg(errorMsg);
        mDownloadTaskInfo.setDownloadState(DownloadTaskInfo.STATE_ERROR);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnCancel() {
        mDownloadTaskInfo.setDownloadState(DownloadTaskInfo.STATE_CANCEL);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void processDownloadResult() {
        //下载结果判断
        if (mDownloadTaskInfo.getDownloadState() == DownloadTaskInfo.STATE_CANCEL) {
            //取消下载
            processCancel();
        } else if (mDownloadTaskInfo.getLoadedSize() == mDownloadTaskInfo.getTotalSize()) {
            //下载成功
            boolean rename = mDownloadingTempFile.renameTo(mDownloadedFile);
            if (!rename) {
                // On a failed rename the working file is deleted, so the downloaded bytes are
                // lost, not kept for resume.
                mDownloadingTempFile.delete();
                returnError("rename downloaded file error!");
                return;
            }
            returnFinish();
        } else if (mDownloadTaskInfo.getDownloadState() != DownloadTaskInfo.STATE_LOADING) {
            //暂停下载，保留临时文件以便续传
            close();
            if (!mDownloadingTempFile.renameTo(mTempFile)) {
                mDownloadingTempFile.delete();
            }
            DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
        } else {
            //下载文件大小错误,删除临时文件
            mDownloadingTempFile.delete();
            String hintMsg = "downloaded size error! loadedSize="
                    + mDownloadTaskInfo.getLoadedSize()
                    + "; totalSize="
                    + mDownloadTaskInfo.getTotalSize();
            returnError(hintMsg);
        }
    }

    private void processCancel() {
        processUnsuccessful(null, DownloadTaskInfo.STATE_CANCEL);
    }

    private void processError(String msg) {
        processUnsuccessful(msg, DownloadTaskInfo.STATE_ERROR);
    }

    /**
     * Both error and cancel keep partial data as ".temp" when the rename succeeds. Deleting it on
     * cancel is left to DownloadObserverManager.
     */
    private void processUnsuccessful(String msg, int downloadState) {
        close();
        boolean rename = mDownloadingTempFile.renameTo(mTempFile);
        if (!rename) {
            mDownloadingTempFile.delete();
        }
        if (downloadState == DownloadTaskInfo.STATE_ERROR) {
            returnError(msg);
        } else {
            returnCancel();
        }
    }

}
