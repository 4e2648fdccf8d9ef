/*
 * POST request for the cloud-save configuration, sent to the given base URLs with CSConfig's probe
 * path.
 */
package com.bilibili.game.sdk.gscloudstorage.model.request;

import com.bilibili.game.sdk.gscloudstorage.CSConfig;
import com.http.lib.request.PostRequest;

import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 读取云存档的远程配置（域名、探测路径）
 */
public class ArchiveConfigRequest extends PostRequest {

    public ArchiveConfigRequest(List<String> baseUrls) {
        super(baseUrls);
        setRequestPath("/config/listConfig");
        setProbePath(CSConfig.probePath);
    }

    @Override
    protected RequestBody generateRequestBody() {
        // Each built body gets a new random requestId beside CSConfig's gameId, both sent as
        // multipart form fields.
        return new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", CSConfig.gameId)
                .build();
    }
}
