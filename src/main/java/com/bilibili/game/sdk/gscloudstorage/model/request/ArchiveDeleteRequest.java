/*
 * Builds the multipart POST that asks the server to delete one cloud save at
 * /storage/deleteStorage, against one base URL or a list of them. A constructor only stores the
 * identity fields and the save's id, name and game version. generateRequest turns them into form
 * parts through generateRequestBody and passes that body to the inherited generateRequest.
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
 * 删除云存档
 */
public class ArchiveDeleteRequest extends PostRequest {
    private String gameId;
    private String userId;
    private String accessToken;
    private String channelId;
    /**
     * Optional; when null the body has no ext part.
     */
    private Map<String, String> ext;

    private String archiveId;
    private String archiveName;
    private String gameVersion;

    public ArchiveDeleteRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrl);
        setRequestPath("/storage/deleteStorage");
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

    /**
     * Same setup as the single-URL constructor; only the argument handed to the superclass
     * differs.
     */
    public ArchiveDeleteRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrls);
        setRequestPath("/storage/deleteStorage");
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
        // A fresh random UUID is drawn on each call, so two requests built from one object carry
        // different requestId values.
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
                // The whole map goes out as one JSON text part, e.g. {slot=2} is sent as
                // {"slot":"2"}; if building it throws, the ext part is skipped and the rest of the
                // body is kept.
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
