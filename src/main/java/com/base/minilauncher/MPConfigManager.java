/*
 * Fetches the WeChat app id from the configured server, caches it in shared preferences and
 * reports the outcome through a single callback. getRemoteConfig posts form parameters built from
 * MPLauncher's delegate, which the HTTP client's interceptor signs, so the delegate must already
 * be set. A successful reply is saved for getLocalConfig to return later as a fallback. The
 * singleton's preferences are created on the first getInstance call, which needs MPContext.CONTEXT
 * already set.
 */
package com.base.minilauncher;

import android.text.TextUtils;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 配置管理
 */

public class MPConfigManager {

    private static final String WECHAT_APP_ID = "wechat_app_id";
    private static final String X_GAME_REQUEST_ID = "X-Game_Request_Id";
    private static final String X_GAME_TRACE_ID = "X-Game_Trace_Id";
    private final MPSharedPreferences sharedPreferences = new MPSharedPreferences();

    public static MPConfigManager getInstance() {
        return ManagerHolder.MANAGER;
    }

    /**
     * The nested holder class is loaded only on the first getInstance call, giving lazy,
     * thread-safe creation of the single instance.
     */
    private static final class ManagerHolder {
        static final MPConfigManager MANAGER = new MPConfigManager();
    }

    /**
     * 回调
     */
    private OnRemoteConfigCallback callback;

    /**
     * 从服务端获取配置
     */
    public void getRemoteConfig(OnRemoteConfigCallback callback) {
        this.callback = callback;

        // Each call sends a fresh random request_id and a millisecond timestamp. The channel, app,
        // cp and sdk fields are added only when a channel id is set, with app_id carrying the game
        // id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", MPLauncher.getInstance().getDelegate().getGameId());
        params.put("param_type", "wechat_mini_app");
        params.put("request_id", UUID.randomUUID().toString());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if(!TextUtils.isEmpty(MPLauncher.getInstance().getDelegate().getChannelId())){
            params.put("channel_id", MPLauncher.getInstance().getDelegate().getChannelId());
            params.put("app_id", MPLauncher.getInstance().getDelegate().getGameId());
            params.put("cp_id", MPLauncher.getInstance().getDelegate().getCpId());
            params.put("sdk_version", MPLauncher.getInstance().getDelegate().getSdkVersion());
        }

        // 获取配置
        HttpClientUtils.doPost(MPLauncher.getInstance().getDelegate().getConfigRequestUrl())
                .setRequestPath(MPLauncher.getInstance().getDelegate().getConfigRequestPath())
                .setParams(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                super.onSuccess(request, result);
                // Set just before the success callback, so an exception thrown from inside that
                // callback is not reported a second time as a failure.
                boolean reported = false;
                try {
                    JSONObject object = new JSONObject(result);
                    // Code "0" with a non-empty data.app_id reports (appId, "1", ""). An empty id
                    // or any other code reports ("", "0", message). Missing keys or malformed JSON
                    // throw and land in the catch.
                    if("0".equals(object.getString("code"))){
                        String appId = object.getJSONObject("data").getString("app_id");
                        if (!TextUtils.isEmpty(appId)) {
                            // 保存到本地
                            saveConfig(appId);
                            reported = true;
                            callback.onFinish(appId, "1", "");
                        } else {
                            callback.onFinish("", "0", "获取微信APP_ID失败"+object.getString("request_id"));
                        }
                    } else {
                        callback.onFinish("", "0", object.getString("message"));
                    }
                }catch (Throwable t){
                    if (!reported) {
                        callback.onFinish("", "0", t.getMessage());
                    }
                }
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                // Failures passed to onError report an empty id with code "0" and the exception
                // message.
                callback.onFinish("", "0", e.getMessage());
            }

        });
    }

    /**
     * 保存配置
     */
    private void saveConfig(String appId) {
        sharedPreferences.putString(WECHAT_APP_ID, appId);
    }

    /**
     * 获取保存到本地的配置
     */
    public String getLocalConfig() {
        return sharedPreferences.getString(WECHAT_APP_ID, "");
    }

    public interface OnRemoteConfigCallback {
        /**
         * 获取AppID后回调
         */
        void onFinish(String appId, String code, String message);
    }
}
