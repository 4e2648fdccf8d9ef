package com.base.commonlib.config;

import android.content.Context;

import com.base.commonlib.logger.Logger;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The attribute config: for each report path, the device-attribute codes (DeviceUtil.getValueByCode)
 * that reports to it carry. getConfig fetches it from the config server; a readable answer replaces
 * the whole table, and until one has come, or after a failed fetch, the lists kept so far stay.
 */
public class AttriConfigHelper {
    public static final String PATH = "/device/attribute/config";

    private static volatile Map<String, List<Integer>> codesByPath = Collections.emptyMap();

    public interface OnCompletionListener {
        /** Called on the main thread once the fetch has ended, whether it succeeded or not. */
        void onComplete();
    }

    /** The codes for the report path; empty when the config names none. */
    public static List<Integer> getCodeListByPath(String path) {
        List<Integer> codes = path == null ? null : codesByPath.get(path);
        return codes == null ? Collections.<Integer>emptyList() : codes;
    }

    /**
     * Fetches GET host + PATH?sdk_type=&game_id=&sdk_ver= , whose answer is
     * {"code":0,"data":[{"path":"/collector/api/report","codes":[101,102]}]}, and keeps its lists.
     */
    public static void getConfig(Context context, String host, String sdkType, String appId, String sdkVer,
                                 final OnCompletionListener listener) {
        HttpClientUtils.getInstance().init(context);
        HttpClientUtils.doGet(host).setRequestPath(PATH)
                .setParams("sdk_type", sdkType)
                .setParams("game_id", appId)
                .setParams("sdk_ver", sdkVer)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(okhttp3.Request request, String result) {
                        super.onSuccess(request, result);
                        try {
                            JSONObject reply = new JSONObject(result);
                            if (reply.optInt("code", -1) != 0) {
                                Logger.e("attribute config refused: " + reply.optString("message"));
                                return;
                            }
                            JSONArray data = reply.getJSONArray("data");
                            Map<String, List<Integer>> fresh = new HashMap<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                JSONArray codes = item.getJSONArray("codes");
                                List<Integer> list = new ArrayList<>();
                                for (int j = 0; j < codes.length(); j++) {
                                    list.add(codes.getInt(j));
                                }
                                fresh.put(item.getString("path"), Collections.unmodifiableList(list));
                            }
                            codesByPath = fresh;
                        } catch (Exception e) {
                            Logger.e(e, "attribute config unreadable");
                        }
                    }

                    @Override
                    public void onError(okhttp3.Request request, HttpException e) {
                        super.onError(request, e);
                        Logger.e("attribute config failed: " + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }
}
