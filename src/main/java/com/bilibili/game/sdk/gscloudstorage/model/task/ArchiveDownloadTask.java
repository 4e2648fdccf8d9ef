/*
 * Downloads an archive as a zip into a cache file, then replaces the local archive directory with
 * the zip's contents, reporting progress through a CSCallback. run() executes the request
 * synchronously on the calling thread and streams the body to the temp zip. It then moves any
 * existing archive aside under a hidden backup name, checks that every zip entry lands inside the
 * target directory, and unzips. If extraction fails, the backup is renamed back, or the partial
 * directory is deleted when no archive existed before. The temp zip uses the same cache path as
 * ArchiveUploadTask's.
 */
package com.bilibili.game.sdk.gscloudstorage.model.task;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.bilibili.game.sdk.gscloudstorage.CSConfig;
import com.bilibili.game.sdk.gscloudstorage.model.CSCallback;
import com.bilibili.game.sdk.gscloudstorage.model.CSRespBase;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveDownloadRequest;
import com.gs.base.utils.FileUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ArchiveDownloadTask implements Runnable {

    /**
     * Resolved when the task is constructed and overwritten by every download that reaches the
     * streaming step.
     */
    private final File TEMP_ARCHIVE_ZIP_FILE = new File(HttpClientUtils.getContext().getExternalCacheDir(), "archive.zip");

    /**
     * Request parameters, passed unchanged to ArchiveDownloadRequest.
     */
    private final String gameId;
    private final String userId;
    private final String accessToken;
    private final String channelId;
    private final Map<String, String> ext;
    private final String archiveId;
    private final String gameVersion;

    /**
     * Directory whose contents are replaced; its name and parent directory also decide where the
     * backup and swap entries go.
     */
    private final String archiveLocalPath;
    private final CSCallback<Void> callback;

    /**
     * Only stores the arguments; no work happens until run().
     */
    public ArchiveDownloadTask(String gameId,
                               String userId,
                               String accessToken,
                               String channelId,
                               Map<String, String> ext,
                               String archiveId,
                               String gameVersion,
                               String archiveLocalPath,
                               CSCallback<Void> callback) {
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
            // onStart is reported before the request is built, so every later outcome follows it.
            callback.onStart();
            // The request asks for the file name "archive.zip", matching the name the upload task
            // sends.
            ArchiveDownloadRequest downloadArchiveRequest = new ArchiveDownloadRequest(
                    CSConfig.hosts,
                    gameId,
                    userId,
                    accessToken,
                    channelId,
                    ext,
                    archiveId,
                    "archive.zip",
                    gameVersion);
            // Call.execute() blocks until the response arrives, so run() belongs on a background
            // thread.
            Call task = HttpConfig.getInstance().getHttpClient()
                    .newCall(downloadArchiveRequest.generateRequest());
            Response response = null;
            ResponseBody body = null;
            FileOutputStream fos = null;
            InputStream source = null;
            boolean httpOk;
            String errMsg = "";
            try {
                response = task.execute();
                body = response.body();
                httpOk = HttpUtils.httpOk(response.code());
                // A non-2xx reply is read as a CSRespBase error, and its message and code go to
                // onFailure rather than onError.
                if (!httpOk) {
                    if (null != body) {
                        errMsg = body.string();
                    }
                    Gson json = new Gson();
                    CSRespBase<Void> respBase = json.fromJson(
                            errMsg,
                            new TypeToken<CSRespBase<Void>>() {
                            }.getType()
                    );
                    callback.onFailure(respBase.getMsg(), respBase.getCode());
                    callback.onFinish();
                    return;
                }
                if (body != null) {

                    try {
                        source = body.byteStream();
                        fos = new FileOutputStream(TEMP_ARCHIVE_ZIP_FILE);
                        // Copies in 2048-byte chunks until read() returns -1.
                        byte[] buf = new byte[2048];
                        int len;

                        while ((len = source.read(buf)) >= 0) {
                            fos.write(buf, 0, len);
                        }
                    } catch (final Exception exp) {
                        // Returning here leaves the existing local archive untouched, because
                        // nothing has been renamed yet.
                        Logger.e(exp, "传输失败");
                        callback.onError(HttpException.handleException(exp));
                        callback.onFinish();
                        return;
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        if (source != null) {
                            source.close();
                        }
                    }

                    // the existing archive is moved to a hidden backup before extracting, and restored if extraction fails
                    final File archiveFile = new File(archiveLocalPath);
                    // Captured before the rename below, because the path stops existing once it is
                    // moved; it later chooses between restoring and deleting.
                    final boolean archiveFileExists = archiveFile.exists();
                    // Holds only the last path component. For example, "/data/save/slot1" gives
                    // "slot1", parent "/data/save", backup "/data/save/.slot1_cs_bak" and swap
                    // "/data/save/.slot1_cs_swap".
                    final String absolutePath = archiveFile.getName();
                    final String absoluteDirPath = archiveFile.getParent();
                    final String backupName = "." + absolutePath + "_cs_bak";
                    final String swapName = "." + absolutePath + "_cs_swap";
                    File backupFile = new File(absoluteDirPath, backupName);
                    File swapFile = new File(absoluteDirPath, swapName);
                    try {

                        // Clears leftovers from earlier runs so both rename targets are free; a
                        // failure here is only reported as an event and the task continues.
                        if (backupFile.exists()) {
                            FileUtils.traverseDelete(backupFile);
                        }

                        if (swapFile.exists()) {
                            FileUtils.traverseDelete(swapFile);
                        }

                    } catch (final Exception exp) {
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_1","1",null);
                    }
                    try {
                        // renameTo returns false instead of throwing, so the failure is turned
                        // into an exception to reach the abort path before any extraction.
                        if (archiveFile.exists()
                                && !archiveFile.renameTo(new File(absoluteDirPath, backupName))) {
                            BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_2","1",null);
                            throw new IllegalStateException(
                                    "failed to backup archive");
                        }
                    } catch (Exception e) {
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_2","1",null);
                        callback.onError(e);
                        callback.onFinish();
                        return;
                    }
                    try {
                        final File archiveDir = new File(archiveLocalPath);
                        // Recreates the now vacant original path as an empty directory for
                        // extraction.
                        archiveDir.mkdirs();

                        // Runs before unzip so that nothing is written if any entry would resolve
                        // outside archiveDir.
                        checkEntriesInside(TEMP_ARCHIVE_ZIP_FILE, archiveDir);
                        FileUtils.unzip(TEMP_ARCHIVE_ZIP_FILE, archiveDir);

                    } catch (Exception e) {
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download_task", "process_failed_3","1",null);
                        //如果解压失败这里会走callback.onError(e);，直接返回是为了避免走callback.onSuccess(null);报两次回调
                        if (archiveFileExists) {
                            final File backup = new File(absoluteDirPath, backupName);
                            if (backup.exists()) {
                                final File archiveDir = new File(archiveLocalPath);
                                if (archiveDir.exists()) {
                                    archiveDir.renameTo(new File(absoluteDirPath,
                                            swapName));
                                }

                                backup.renameTo(new File(absoluteDirPath, absolutePath));
                            }
                        } else {
                            final File archiveDir = new File(archiveLocalPath);
                            if (archiveDir.exists()) {
                                FileUtils.traverseDelete(archiveDir);
                            }

                        }
                        callback.onError(e);
                        callback.onFinish();
                        return;
                    }

                    // The backup of the previous archive stays on disk until the next download
                    // deletes it.
                    callback.onSuccess(null);
                    callback.onFinish();
                } else {
                    // A 2xx reply without a body is reported as a connection error.
                    callback.onError(new HttpException(new Exception("content type error"), "连接失败"));
                    callback.onFinish();
                }
            } catch (Exception e) {
                // Covers failures from execute(), from reading the error body, and from parsing
                // it.
                callback.onError(HttpException.handleException(e));
                callback.onFinish();
            } finally {
                // Runs on every path, including the early returns above.
                if (body != null) {
                    body.close();
                }
                if (null != response) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Reached for failures outside the request block, such as building the request or
            // onStart throwing; a generic exception is reported in place of the cause.
            Logger.e(e,"下载失败");
            callback.onError(new Exception("下载失败"));
            callback.onFinish();
        }
    }

    /**
     * Checks each zip entry by resolving it against dir with getCanonicalPath, which removes ".."
     * and symlinks, and throws IOException if any result falls outside. For dir "/a/save", entry
     * "../x" resolves to "/a/x", which fails the "/a/save/" prefix. Adding the separator stops a
     * sibling such as "/a/save2/x" from passing.
     */
    private static void checkEntriesInside(File zip, File dir) throws IOException {
        final String basePath = dir.getCanonicalPath();
        final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = new File(dir, entry.getName()).getCanonicalPath();
                if (!path.equals(basePath) && !path.startsWith(basePrefix)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
            }
        } finally {
            // Closes the zip even when an entry fails the check.
            zipFile.close();
        }
    }
}
