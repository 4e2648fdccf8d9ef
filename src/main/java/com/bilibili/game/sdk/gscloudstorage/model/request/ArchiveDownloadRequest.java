/*
 * Builds the multipart POST that requests one cloud save from /storage/downloadStorage, on one
 * base URL or a list of them. The form parts match the delete request: identity fields, then the
 * save's id, name and game version, plus optional ext. Construction only stores values.
 * generateRequest builds the body through generateRequestBody and hands it to the inherited
 * generateRequest.
 */
package com.bilibili.game.sdk.gscloudstorage.model.request;

import com.bilibili.game.sdk.gscloudstorage.CSConfig;
import com.http.lib.request.PostRequest;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 下载云存档
 */
public class ArchiveDownloadRequest extends PostRequest {
    private String gameId;
    private String userId;
    private String accessToken;
    private String channelId;
    /**
     * Optional; a null map means no ext part is added.
     */
    private Map<String, String> ext;

    private String archiveId;
    private String archiveName;
    private String gameVersion;

    /**
     * Path and probe path are fixed here, so callers supply only the base URL and the form values.
     */
    public ArchiveDownloadRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrl);
        setRequestPath("/storage/downloadStorage");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.gameVersion = gameVersion;
    }

    public ArchiveDownloadRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrls);
        setRequestPath("/storage/downloadStorage");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.gameVersion = gameVersion;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // requestId is regenerated per call, so building the request twice yields two different
        // ids.
        MultipartBody.Builder builderBody = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("userId", userId)
                .addFormDataPart("accessToken", accessToken)
                .addFormDataPart("channelId", channelId)
                .addFormDataPart("archiveId", archiveId)
                .addFormDataPart("archiveName", archiveName)
                .addFormDataPart("gameVersion", gameVersion);

        if (ext != null)
        {
            try
            {
                // Keys and values become one JSON object sent as text; any exception here drops
                // only the ext part, and the other eight parts are still sent.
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
