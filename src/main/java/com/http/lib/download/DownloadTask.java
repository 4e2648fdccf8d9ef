/*
 * A Runnable that downloads one URL into dir/fileName over OkHttp and can resume a partial
 * download. run finishes at once if the final file exists. Otherwise it reclaims a ".temp" partial
 * by renaming it to a ".temp.<taskId>" working file, requests from loadedSize with a Range header,
 * and fixes the total size. It then streams into the working file while the state stays 3. Every
 * outcome is written as a state code into DownloadTaskInfo and announced through
 * DownloadObserverManager.notifyObservers. On pause, cancel or error, the working file goes back
 * to ".temp", so the next run resumes from its length.
 */
package com.http.lib.download;

import android.text.TextUtils;

import com.http.lib.config.HttpConfig;
import com.http.lib.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载线
 */
public class DownloadTask implements Runnable {

    private static final String FILE_SUFFIX_TEMP = ".temp";
    /**
     * Progress notifications are throttled to at most one per SPACE_TIME milliseconds.
     */
    private static final long SPACE_TIME = 1000;
    /**
     * A value of -1 means no progress sample has been taken yet, so the first returnProgress
     * reports a speed of 0.
     */
    private long mLastTime = -1;
    private long mLastLength = -1;

    /**
     * A 4 MiB buffer, allocated on every startDownloadTask call.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 * 4;
    private DownloadTaskInfo mDownloadTaskInfo;
    private File mTempFile;
    private File mDownloadingTempFile;
    private File mDownloadedFile;
    private Response mResponse;

    DownloadTask(DownloadTaskInfo downloadInfo) {
        this.mDownloadTaskInfo = downloadInfo;
        mTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP);
        // The working file is named per task, for example "a.apk.temp.42" for task 42, while
        // ".temp" holds the resumable partial between runs.
        mDownloadingTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId());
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
        // Only the file's existence is checked, not its size.
        if (checkoutDownloadCompleted()) {
            // return callback download completed
            returnFinish();
            return;
        }
        // This order is required: initDownloadTask sets loadedSize, and initTotalSize uses it for
        // the Range header.
        if (!initDownloadTask()) return;
        if (!initTotalSize()) return;
        startDownloadTask();
    }

    /**
     * get task's total file's size
     *
     * @param response .
     * @return .
     */
    private long getTotalSize(Response response) {
        // Returns -1 for a null or non-2xx response or for a missing or unparsable Content-Length,
        // and initTotalSize treats -1 as an error.
        if (response == null) return -1;
        long length = -1;
        if (response.isSuccessful()) {
            String contentLength = response.header("Content-Length");
            if (!TextUtils.isEmpty(contentLength)) {
                try {
                    length = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return length;
    }

    private boolean initDownloadTask() {
        if (mTempFile.exists()) {
            // The resume offset is taken from the partial's length before the rename. If the
            // rename fails, the code falls through and restarts from 0 in a fresh working file.
            mDownloadTaskInfo.setLoadedSize(mTempFile.length());
            if (mTempFile.renameTo(mDownloadingTempFile)) {
                return true;
            }
        }
        mDownloadTaskInfo.setLoadedSize(0);
        boolean createFile = FileUtils.createFile(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId());
        if (!createFile) {
            returnError("create downloading temp file error!");
            return false;
        }
        return true;
    }

    private boolean initTotalSize() {
        mResponse = getResponse(true);
        if (mResponse == null || !mResponse.isSuccessful() || mResponse.body() == null) {
            processError("response is null or response is not success");
            return false;
        }
        // A server that ignores Range answers 200 with the whole body, so the offset drops to 0
        // and the body is written from the start. For example, 1000 bytes already loaded with a
        // 200 reply gives loadedSize 0.
        if (mDownloadTaskInfo.getLoadedSize() > 0 && mResponse.code() != 206) {
            mDownloadTaskInfo.setLoadedSize(0);
        }
        long totalSize;
        if (mDownloadTaskInfo.getLoadedSize() > 0) {
            // For a 206 reply, Content-Length counts only the remaining bytes. A second request
            // without Range therefore reads the full length, and is closed without reading its
            // body. For a 5000-byte file resumed at 2000, the 206 says 3000 and this request says
            // 5000.
            Response response = getResponse(false);
            totalSize = getTotalSize(response);
            if (response != null) response.close();
        } else {
            totalSize = getTotalSize(mResponse);
        }
        if (totalSize == -1) {
            mResponse.close();
            processError("total size is -1");
            return false;
        }
        mDownloadTaskInfo.setTotalSize(totalSize);
        return true;
    }

    private void startDownloadTask() {
        InputStream is = mResponse.body().byteStream();
        if (is == null) {
            processError("byte stream is null");
            return;
        }
        // callback download start
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
        RandomAccessFile rfFile = null;
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        boolean processError = false;
        try {
            // Mode "rwd" writes file content through to storage on every write.
            rfFile = new RandomAccessFile(mDownloadingTempFile, "rwd");
            long completed = mDownloadTaskInfo.getLoadedSize();
            // Seeking to the resume offset places new bytes right after the existing partial.
            rfFile.seek(completed);
            // keep reading while the task is still in the loading state (3)
            while (completed < mDownloadTaskInfo.getTotalSize() &&
                    (len = bis.read(buffer, 0, BUFFER_SIZE)) != -1 &&
                    mDownloadTaskInfo.getDownloadState() == 3) {
                // The read happens before the state check, so a chunk read after a pause or cancel
                // is dropped uncounted, and loadedSize still matches the file's contents.
                rfFile.write(buffer, 0, len);
                completed += len;
                // Updating loadedSize on every chunk leaves an exact resume offset whenever the
                // loop stops.
                mDownloadTaskInfo.setLoadedSize(completed);

                // callback Subscriber progress
                returnProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            processError = true;
            processError("IO: " + e.getMessage());
        } finally {
            // The processError flag ensures at most one error report, and processDownloadResult
            // runs only if no error was reported.
            try {
                if (rfFile != null)
                    rfFile.close();
                is.close();
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (!processError) processError("close io error: " + e.getMessage());
                processError = true;
            }
            if (!processError)
                processDownloadResult();
        }
    }

    /**
     * When header is true, a Range from the current loadedSize is added. Headers with empty values
     * are skipped, and any exception from execute is swallowed into a null return.
     */
    private Response getResponse(boolean header) {
        Request.Builder builder = new Request.Builder()
                .get().url(mDownloadTaskInfo.getUrl());
        Map<String, String> headers = mDownloadTaskInfo.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = headerSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> set = iterator.next();
                String key = set.getKey();
                String val = set.getValue();
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                builder.addHeader(key, val);
            }
        }
        if (header) {
            String range = "bytes=" + mDownloadTaskInfo.getLoadedSize() + "-";
            builder.addHeader("Range", range);
        }
        Call call = HttpConfig.getInstance().getHttpClient().newCall(builder.build());
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private boolean checkoutDownloadCompleted() {
        return mDownloadedFile.exists();
    }

    private void returnProgress() {
        // On the first call mLastTime is -1, so the difference is large and the check passes.
        if (System.currentTimeMillis() - mLastTime < SPACE_TIME) {
            return;
        }
        if (mLastTime > 0) {
            // The elapsed milliseconds are divided by 1000 in long arithmetic, which truncates to
            // whole seconds: 3 MB over 1500 ms gives 3 MB / 1 = 3 MB/s. The throttle above keeps
            // the divisor at 1 or more.
            float downloadSpeed = (float) (mDownloadTaskInfo.getLoadedSize() - mLastLength) / ((System.currentTimeMillis() - mLastTime) / 1000);
            mDownloadTaskInfo.setDownloadSpeed(downloadSpeed);
        } else {
            mDownloadTaskInfo.setDownloadSpeed(0);
        }
        mLastTime = System.currentTimeMillis();
        mLastLength = mDownloadTaskInfo.getLoadedSize();
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnFinish() {
        mDownloadTaskInfo.setDownloadState(5);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnError(String errorMsg) {
        mDownloadTaskInfo.setDownloadHintMsg(errorMsg);
        mDownloadTaskInfo.setDownloadState(6);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnCancel() {
        mDownloadTaskInfo.setDownloadState(7);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    /**
     * 回调当前结果
     */
    private void processDownloadResult() {
        // Cancel is checked first, so a cancelled task is never reported as finished even if every
        // byte arrived.
        if (mDownloadTaskInfo.getDownloadState() == 7) {
            processCancel();
        } else if (mDownloadTaskInfo.getLoadedSize() == mDownloadTaskInfo.getTotalSize()) {
            // If the rename to the final name fails, the working file is deleted and the download
            // must start over.
            if (!mDownloadingTempFile.renameTo(mDownloadedFile)) {
                mDownloadingTempFile.delete();
                returnError("rename downloaded file error!");
                return;
            }
            // return callback download finish
            returnFinish();
        } else if (mDownloadTaskInfo.getDownloadState() != 3) {
            // paused: the partial goes back to ".temp" so the next start resumes from it
            if (!mDownloadingTempFile.renameTo(mTempFile)) {
                mDownloadingTempFile.delete();
            }
            // The notification carries whatever state stopped the loop, for example 4, which
            // observers receive as onPause.
            DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
        } else {
            // The state is still 3 but fewer bytes arrived than expected, as when the stream ends
            // at 3000 of 5000. The working file is deleted, so nothing is left to resume.
            mDownloadingTempFile.delete();
            //return callback download error
            String errorMsg = "downloaded size error! loadedSize=" + mDownloadTaskInfo.getLoadedSize() + "; totalSize=" + mDownloadTaskInfo.getTotalSize();
            returnError(errorMsg);
        }
    }

    private void processCancel() {
        processUnsuccessful(null, 7);
    }

    private void processError(String errorMsg) {
        processUnsuccessful(errorMsg, 6);
    }

    /**
     * Closes the response, moves the working file back to ".temp" so a later run can resume from
     * it, then reports state 6 or 7. If the rename fails, the working file is deleted.
     */
    private void processUnsuccessful(String errorMsg, int downloadState) {
        if (mResponse != null) {
            mResponse.close();
            mResponse = null;
        }
        if (!mDownloadingTempFile.renameTo(mTempFile)) {
            mDownloadingTempFile.delete();
        }
        if (downloadState == 6) {
            returnError(errorMsg);
        } else {
            returnCancel();
        }
    }

}
