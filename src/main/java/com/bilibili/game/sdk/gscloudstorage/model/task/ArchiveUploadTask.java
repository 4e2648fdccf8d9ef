/*
 * Zips a local archive directory into a cache file, hashes the zip with MD5 and uploads it with
 * its metadata, reporting through a CSCallback of CSRespBase. run() works in a fixed order: size
 * limit, zip, hash, build the request, execute it synchronously, then parse the reply. Each
 * failing step reports an error or failure, calls onFinish and returns before the next step. The
 * temp zip shares its cache path with ArchiveDownloadTask.
 */
package com.bilibili.game.sdk.gscloudstorage.model.task;

import com.base.commonlib.logger.Logger;
import com.bilibili.game.sdk.gscloudstorage.CSConfig;
import com.bilibili.game.sdk.gscloudstorage.model.CSCallback;
import com.bilibili.game.sdk.gscloudstorage.model.CSRespBase;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveUploadRequest;
import com.bilibili.game.sdk.gscloudstorage.utils.TextUtils;
import com.gs.base.utils.FileUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ArchiveUploadTask implements Runnable {

    /**
     * Same cache path as the download task's zip; each upload overwrites it.
     */
    private final File TEMP_ARCHIVE_ZIP_FILE = new File(HttpClientUtils.getContext().getExternalCacheDir(),"archive.zip");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, checked against the directory before it is compressed.
     */
    private final long MAX_FILE_SIZE_IN_BYTES = 10 * 1024 * 1024; // max to 10M

    private String gameId;
    private String userId;
    private String accessToken;
    private String channelId;
    private Map<String, String> ext;
    private String archiveDesc;
    private long archiveTime;
    private String gameVersion;

    private String archiveLocalPath;
    /**
     * Receives the parsed server reply on success.
     */
    private CSCallback<CSRespBase<Void>> callback;

    public ArchiveUploadTask(String gameId,
                             String userId,
                             String accessToken,
                             String channelId,
                             Map<String, String> ext,
                             String archiveDesc,
                             long archiveTime,
                             String gameVersion,
                             String archiveLocalPath,
                             CSCallback<CSRespBase<Void>> callback) {
        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.gameVersion = gameVersion;

        this.archiveLocalPath = archiveLocalPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onStart();
            final File archiveDir = new File(archiveLocalPath);
            final File archiveZip = TEMP_ARCHIVE_ZIP_FILE;
            try {
                // Checked before zipping, so an oversized directory never produces a zip or a
                // request.
                if (FileUtils.dirSizeInDepth(archiveDir, Integer.MAX_VALUE) > MAX_FILE_SIZE_IN_BYTES) {
                    // file too big, refuse to upload
                    callback.onFailure("存档文件过大，无法上传", "-11001");
                    callback.onFinish();
                    return;
                }
            } catch (Exception e) {
                callback.onError(e);
                callback.onFinish();
                return;
            }

            try {
                // The zip exception is replaced by a generic IOException, so its cause does not
                // reach the callback.
                FileUtils.zip(archiveDir, archiveZip, false);
            } catch (Exception e) {
                callback.onError(new IOException("存档文件处理失败-1"));
                callback.onFinish();
                return;
            }

            String md5 = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // Hashes the finished zip, so the digest matches the bytes that are sent.
                byte[] md5Bytes = FileUtils.hash(digest, archiveZip);
                md5 = TextUtils.byteArrayToHexString(md5Bytes).toLowerCase();
            } catch (final Exception exp) {
                Logger.e(exp, "存档文件处理失败");
            }

            // Hashing errors are only logged above, and a missing or empty digest is caught here
            // instead.
            if (null == md5 || md5.isEmpty()) {
                callback.onError(new IOException("存档文件处理失败-2"));
                callback.onFinish();
                return;
            }

            // Size and digest both come from the same zip file, and the upload name "archive.zip"
            // matches the one the download requests.
            ArchiveUploadRequest uploadArchiveRequest = new ArchiveUploadRequest(
                    CSConfig.hosts,
                    gameId,
                    userId,
                    accessToken,
                    channelId,
                    ext,
                    "archive.zip",
                    archiveDesc,
                    archiveTime,
                    archiveZip.length(),
                    gameVersion,
                    archiveZip,
                    md5);
            // Call.execute() blocks the calling thread until the upload completes.
            Call task = HttpConfig.getInstance().getHttpClient()
                    .newCall(uploadArchiveRequest.generateRequest());
            Response response = null;
            ResponseBody body = null;
            try {
                response = task.execute();
                body = response.body();
                int code = response.code();
                boolean httpOk = HttpUtils.httpOk(code);
                // Any 2xx body is parsed and passed to onSuccess as it is; the task does not
                // inspect the CSRespBase code inside it.
                if (httpOk) {
                    if (body != null) {
                        Gson json = new Gson();
                        CSRespBase<Void> respBase = json.fromJson(
                                body.string(),
                                new TypeToken<CSRespBase<Void>>() {
                                }.getType()
                        );
                        callback.onSuccess(respBase);
                        callback.onFinish();
                    } else {
                        callback.onError(new HttpException(new Throwable("content type error"), "连接失败"));
                        callback.onFinish();
                    }
                } else {
                    // Unlike the download task, a non-2xx body is not read; only the status code
                    // is reported.
                    callback.onError(new HttpException(new Throwable("state code error:" + code), "连接失败"));
                    callback.onFinish();
                }
            } catch (Exception e) {
                Logger.e(e,"网络错误");
                callback.onError(HttpException.handleException(e));
                callback.onFinish();
            } finally {
                // Releases the body and the connection on every path through the request block.
                if (null != body) {
                    body.close();
                }
                if (null != response) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Catches anything outside the inner blocks, such as onStart or request building
            // throwing, and reports a generic exception.
            Logger.e(e,"上传失败");
            callback.onError(new Exception("上传失败"));
            callback.onFinish();
        }
    }
}
