/*
 * Stores the raw config response string in shared preferences under Constant.CONFIG_KEY and reads
 * it back, passing an empty string as the default when reading.
 */
package com.calvalio.cobbler.data;

import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;

public class ConfigCache {

    /**
     * 对于config配置进行缓存
     * @param result
     */
    public static void putConfigCache(String result) {
        SharedPreferencesProvider.getInstance().putString(Constant.CONFIG_KEY,
                result);
    }

    /**
     * 读取缓存的config配置
     * @return
     */
    public static String getConfigCache() {
        return SharedPreferencesProvider.getInstance().getString(
                Constant.CONFIG_KEY, "");
    }
}
