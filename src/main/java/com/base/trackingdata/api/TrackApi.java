package com.base.trackingdata.api;

import com.base.trackingdata.Track;
import com.calvalio.cobbler.http.HttpClientUtils;
import com.calvalio.cobbler.http.StringCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The tracker's two server calls, to the URLs Track got at init.
 */
public class TrackApi {

    /** Form POST to the config URL; the answer is {"data": {batchCount, interval, ...}}. */
    public static void getConfig(String sdkType, String sdkVer, String gameId, String gameVer, String userId, String udid,
                                 String buvid, String ts, StringCallback callback) {
        HttpClientUtils.doRequest(Track.configUrl)
                .setParams("sdk_type", sdkType)
                .setParams("sdk_ver", sdkVer)
                .setParams("game_id", gameId)
                .setParams("game_ver", gameVer)
                .setParams("user_id", userId)
                .setParams("udid", udid)
                .setParams("buvid", buvid)
                .setParams("ts", ts)
                .execute(callback);
    }

    /** JSON POST of {"logs": [...]} to the report URL, naming the log app and topic and signing the body. */
    public static void reportInfo(String appId, String topicId, String sign, String body, StringCallback callback) {
        HttpClientUtils.doRequest(Track.reportUrl)
                .setHeaders("app_id", appId)
                .setHeaders("topic_id", topicId)
                .setHeaders("sign", sign)
                .setRequestBody(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")))
                .execute(callback);
    }
}
