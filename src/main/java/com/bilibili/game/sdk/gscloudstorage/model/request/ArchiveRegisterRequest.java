/*
 * Builds the multipart POST sent to /account/registerAccount, carrying only the caller's identity
 * fields and optional ext, against one base URL or a list of them. Constructors store the values.
 * generateRequest builds the body through generateRequestBody and passes it to the inherited
 * generateRequest, with a new random requestId per call.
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
 * 向服务端注册账号
 */
public class ArchiveRegisterRequest extends PostRequest {
    private String gameId;
    private String userId;
    private String accessToken;
    private String channelId;
    /**
     * Optional; when null no ext part is sent.
     */
    private Map<String, String> ext;

    public ArchiveRegisterRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext) {
        super(baseUrl);
        setRequestPath("/account/registerAccount");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
    }

    /**
     * Same as the single-URL constructor except for the list passed to the superclass.
     */
    public ArchiveRegisterRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext) {
        super(baseUrls);
        setRequestPath("/account/registerAccount");
        setProbePath(CSConfig.probePath);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // Five text parts go out in a fixed order, requestId first; the UUID differs on each call.
        MultipartBody.Builder builderBody = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("userId", userId)
                .addFormDataPart("accessToken", accessToken)
                .addFormDataPart("channelId", channelId);

        if (ext != null)
        {
            try
            {
                // The map becomes one JSON text part, e.g. {k=v} is sent as {"k":"v"}; an
                // exception here only drops this part.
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
