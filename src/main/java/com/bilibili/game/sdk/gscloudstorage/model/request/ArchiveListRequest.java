/*
 * Builds the multipart POST sent to /storage/listStorage, carrying identity fields, the game
 * version and paging values, on one base URL or a list of them. Construction stores the values.
 * generateRequest assembles the body through generateRequestBody and hands it to the inherited
 * generateRequest, drawing a new requestId each time.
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

public class ArchiveListRequest extends PostRequest {
    private String gameId;
    private String userId;
    private String accessToken;
    private String channelId;
    /**
     * Optional; null means no ext part.
     */
    private Map<String, String> ext;

    private String gameVersion;


    private String pageNo;
    private String pageSize;

    public ArchiveListRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String gameVersion) {
        super(baseUrl);
        setRequestPath("/storage/listStorage");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.gameVersion = gameVersion;
    }

    /**
     * Identical to the single-URL constructor apart from passing a list of base URLs to the
     * superclass.
     */
    public ArchiveListRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String gameVersion) {
        super(baseUrls);
        setRequestPath("/storage/listStorage");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.gameVersion = gameVersion;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // requestId is new on every call; the paging parts are the constants "1" and "1", so each
        // request built here asks for page 1 with a page size of 1.
        MultipartBody.Builder builderBody = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("userId", userId)
                .addFormDataPart("accessToken", accessToken)
                .addFormDataPart("channelId", channelId)
                .addFormDataPart("gameVersion", gameVersion)
                .addFormDataPart("pageSize", "1")
                .addFormDataPart("pageNo", "1");

        if (ext != null)
        {
            try
            {
                // The map is serialized to one JSON string part; if that throws, ext is left out
                // and the body is built without it.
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
