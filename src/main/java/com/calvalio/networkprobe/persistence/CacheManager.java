/*
 * Stores the configs JSON array text as given under one key of a private preferences file.
 * getProbeAddresses parses it again on every call, so each probe sees the latest stored config.
 */
package com.calvalio.networkprobe.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the {@code configs} array of the last probe config reply in SharedPreferences.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final String SP_NAME = "gsc_network_probe";
    private static final String KEY_CONFIGS = "configs";

    public static void updateConfig(Context context, String configs) {
        // apply writes to disk in the background, but later reads in the same process already see
        // the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CONFIGS, configs).apply();
    }

    /**
     * @return the cached addresses, empty when none are cached or the cache cannot be read
     */
    public static List<AddressBean> getProbeAddresses(Context context) {
        List<AddressBean> addresses = new ArrayList<AddressBean>();
        String configs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIGS, null);
        if (TextUtils.isEmpty(configs)) {
            return addresses;
        }
        try {
            JSONArray array = new JSONArray(configs);
            for (int i = 0; i < array.length(); i++) {
                JSONObject config = array.getJSONObject(i);
                String url = config.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    addresses.add(new AddressBean(url));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "[getProbeAddresses] " + e);
        }
        return addresses;
    }
}
