/*
 * Downloads one cloud-storage archive over HTTP and unpacks it into a local path, reporting
 * progress through a callback. run() builds the request, executes it synchronously, and streams
 * the body into a zip file in the external cache directory. It then moves any existing target
 * aside to a hidden backup, extracts the zip into a fresh target, and on extraction failure tries
 * to restore the earlier state. Each path reports a result callback and then calls onFinish.
 */
package com.gs.cloudstorage.model.task;

import com.base.commonlib.logger.Logger;
import com.base.trackingdata.Track;
import com.gs.base.utils.FileUtils;
import com.gs.cloudstorage.CSConfig;
import com.gs.cloudstorage.model.CSCallback;
import com.gs.cloudstorage.model.CSRespBase;
import com.gs.cloudstorage.model.request.ArchiveDownloadRequest;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ArchiveDownloadTask implements Runnable {
    private final String gameId;
    private final String userId;
    private final String accessToken;
    private final String channelId;
    private final Map<String, String> ext;
    private final String archiveId;
    private final String gameVersion;
    private final String archiveLocalPath;

    private final CSCallback<Void> callback;

    /**
     * Fixed name in the external cache directory, so every download of this class writes to the
     * same zip file and overwrites the previous one.
     */
    private final File TEMP_ARCHIVE_ZIP_FILE = new File(HttpClientUtils.getContext().getExternalCacheDir(),
            "archive.zip");

    public ArchiveDownloadTask(String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String gameVersion, String archiveLocalPath, CSCallback<Void> callback) {
        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveId = archiveId;
        this.gameVersion = gameVersion;
        this.archiveLocalPath = archiveLocalPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // onStart and request construction sit inside the outermost try, so an exception from
            // either is reported as a generic "failed to download" error.
            callback.onStart();
            ArchiveDownloadRequest httpRequest = new ArchiveDownloadRequest(
                    CSConfig.hosts, gameId, userId, accessToken, channelId, ext, archiveId, "archive.zip", gameVersion);
            Call call = HttpConfig.getInstance().getHttpClient().newCall(httpRequest.generateRequest());

            Response response = null;
            ResponseBody responseBody = null;
            try {
                response = call.execute();
                responseBody = response.body();
                // A non-2xx reply is expected to carry a JSON CSRespBase body whose msg and code
                // go to onFailure. If parsing throws, the catch below reports it through onError
                // instead.
                if (!HttpUtils.httpOk(response.code())) {
                    String responseText = responseBody == null ? "" : responseBody.string();
                    Type type = new TypeToken<CSRespBase<Void>>() {
                    }.getType();
                    CSRespBase<Void> respBase = new Gson().fromJson(responseText, type);
                    callback.onFailure(respBase.getMsg(), respBase.getCode());
                    callback.onFinish();
                    return;
                }
                // A success code without a body cannot be saved, so it is reported as an error
                // rather than a failure.
                if (responseBody == null) {
                    callback.onError(new HttpException(new Exception("content type error"), "network error"));
                    callback.onFinish();
                    return;
                }

                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = responseBody.byteStream();
                    outputStream = new FileOutputStream(TEMP_ARCHIVE_ZIP_FILE);
                    byte[] buf = new byte[2048];
                    int len;
                    // read returns -1 only at end of stream, so the loop copies every chunk,
                    // including any zero-length read, until the body is exhausted.
                    while ((len = inputStream.read(buf)) >= 0) {
                        outputStream.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    Logger.e(e, "network error");
                    // A partly written zip may stay in the cache after this. Both streams are
                    // still closed by the finally block, and an IOException from those closes
                    // falls through to the outer catch.
                    callback.onError(HttpException.handleException(e));
                    callback.onFinish();
                    return;
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

                File targetFile;
                File backupFile;
                File oldFile = null;
                boolean oldExists = false;
                String oldTargetName = null;
                try {
                    targetFile = new File(archiveLocalPath);
                    oldExists = targetFile.exists();
                    String targetName = targetFile.getName();
                    String targetParentName = targetFile.getParent();
                    // For archiveLocalPath "/saves/slot1" this gives the backup
                    // "/saves/.slot1_cs_bak" and the swap name "/saves/.slot1_cs_swap", both in
                    // the same parent directory.
                    oldTargetName = "." + targetName + "_cs_bak";
                    final String oldOldTargetName = "." + targetName + "_cs_swap";
                    backupFile = new File(targetParentName, oldTargetName);
                    File oldOldFile = new File(targetParentName, oldOldTargetName);
                    // delete previous backup directory
                    try {
                        if (backupFile.exists()) {
                            FileUtils.traverseDelete(backupFile);
                        }
                        if (oldOldFile.exists()) {
                            FileUtils.traverseDelete(oldOldFile);
                        }
                    } catch (Exception ex) {
                        // Failing to clear stale copies is only tracked, not fatal; the later
                        // rename step decides whether the task can go on.
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_1", "1", null);
                    }
                    // backup previous file
                    try {
                        if (targetFile.exists()) {
                            oldFile = new File(targetParentName, oldTargetName);
                            // If the rename fails, the old archive is left in place and the task
                            // stops with an error instead of extracting.
                            if (!targetFile.renameTo(oldFile)) {
                                // can not backup file, keep old file
                                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_2", "1", null);
                                throw new IllegalStateException("failed to backup archive");
                            }
                        }
                    } catch (Exception ex) {
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_2", "1", null);
                        // Rethrowing sends control to the catch around this whole block, which
                        // reports onError and onFinish. When the rename fails, process_failed_2 is
                        // tracked twice: once before the throw and once here.
                        throw ex;
                    }

                    // extract & merge archive
                    try {
                        targetFile = new File(archiveLocalPath);
                        // The old target has just been renamed away, so the directory is recreated
                        // empty before the zip is expanded into it.
                        targetFile.mkdirs();
                        FileUtils.unzip(TEMP_ARCHIVE_ZIP_FILE, targetFile);
                    } catch (Exception ex) {
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_3", "1", null);
                        // recover previous state
                        if (oldExists) {
                            backupFile = new File(targetParentName, oldTargetName);
                            if (backupFile.exists()) {
                                targetFile = new File(archiveLocalPath);
                                if (targetFile.exists()) {
                                    targetFile.renameTo(new File(targetParentName, oldOldTargetName));
                                }
                                backupFile.renameTo(new File(targetParentName, targetName));
                            }
                        } else {
                            targetFile = new File(archiveLocalPath);
                            if (targetFile.exists()) {
                                FileUtils.traverseDelete(targetFile);
                            }
                        }
                        // The raw extraction exception is passed on here, unlike the other paths,
                        // which wrap errors through HttpException.handleException.
                        callback.onError(ex);
                        callback.onFinish();
                        return;
                    }
                } catch (Exception e) {
                    callback.onError(HttpException.handleException(e));
                    callback.onFinish();
                    return;
                }

                // The backup made above is not removed on success. It is deleted at the start of
                // the next download for the same path.
                callback.onSuccess(null);
                callback.onFinish();
            } catch (Exception e) {
                callback.onError(HttpException.handleException(e));
                callback.onFinish();
            } finally {
                // The body is closed before the response, and both null checks cover paths that
                // fail before either is assigned.
                if (responseBody != null) {
                    responseBody.close();
                }
                if (response != null) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // This reached only by exceptions that escape the inner handling: onStart, request
            // building, stream or body closing, or a callback that itself throws.
            Logger.e(e, "failed to download");
            callback.onError(new Exception("failed to download"));
            callback.onFinish();
        }
    }
}
