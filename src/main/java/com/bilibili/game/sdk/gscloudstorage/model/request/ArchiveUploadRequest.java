/*
 * Builds the multipart POST that uploads one cloud save archive to /storage/uploadStorage, on one
 * base URL or a list of them. Besides the identity fields and optional ext, it carries the
 * archive's name, description, time, size, MD5 text and game version, plus the zip file itself as
 * a file part. Constructors only store these values. generateRequest builds the body through
 * generateRequestBody and passes it to the inherited generateRequest, with a fresh requestId per
 * call.
 */
package com.bilibili.game.sdk.gscloudstorage.model.request;

import com.bilibili.game.sdk.gscloudstorage.CSConfig;
import com.http.lib.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 上传云存档
 */
public class ArchiveUploadRequest extends PostRequest {
    private String gameId;
    private String userId;
    private String accessToken;
    private String channelId;
    private Map<String, String> ext;

    private String archiveName;
    private String archiveDesc;
    private long archiveTime;
    private long archiveSize;
    private String gameVersion;
    /**
     * The zip is wrapped as the file part's body rather than read here, so OkHttp reads it when
     * the body is written and it must still exist at send time.
     */
    private File archiveZip;
    private String archiveMD5;

    public ArchiveUploadRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveName, String archiveDesc, long archiveTime, long archiveSize, String gameVersion, File archiveZip, String archiveMD5) {
        super(baseUrl);
        setRequestPath("/storage/uploadStorage");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.gameVersion = gameVersion;
        this.archiveZip = archiveZip;
        this.archiveMD5 = archiveMD5;
    }

    /**
     * Same as the single-URL constructor except for the list of base URLs passed to the
     * superclass.
     */
    public ArchiveUploadRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveName, String archiveDesc, long archiveTime, long archiveSize, String gameVersion, File archiveZip, String archiveMD5) {
        super(baseUrls);
        setRequestPath("/storage/uploadStorage");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.gameVersion = gameVersion;
        this.archiveZip = archiveZip;
        this.archiveMD5 = archiveMD5;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // A new UUID is drawn per call, and archiveTime and archiveSize go out as decimal text,
        // e.g. 2048 as "2048". The zip goes in a part named multipartFile with archiveName as its
        // filename and type application/zip, and the hash text is sent under the name archiveMd5.
        MultipartBody.Builder builderBody = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("userId", userId)
                .addFormDataPart("accessToken", accessToken)
                .addFormDataPart("channelId", channelId)
                .addFormDataPart("archiveName", archiveName)
                .addFormDataPart("archiveDesc", archiveDesc)
                .addFormDataPart("archiveTime", String.valueOf(archiveTime))
                .addFormDataPart("archiveSize", String.valueOf(archiveSize))
                .addFormDataPart("multipartFile", archiveName, RequestBody.create(MediaType.parse("application/zip"), archiveZip))
                .addFormDataPart("archiveMd5", archiveMD5)
                .addFormDataPart("gameVersion", gameVersion);

        if (ext != null)
        {
            try
            {
                // The map is sent as one JSON text part; if that throws, only ext is dropped and
                // the file and other parts are still sent.
                JSONObject jsonObject = new JSONObject(ext);
                builderBody.addFormDataPart("ext", jsonObject.toString());
            } catch (Exception e)
            {
            }
        }
        return builderBody.build();
    }

    public Request generateRequest() {
        return super.generateRequest(generateRequestBody());
    }
}
