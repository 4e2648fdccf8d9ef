/*
 * Shared names: the cache folder, the downloaded patch file, the log tag and the preferences key
 * for cached config.
 */
package com.calvalio.cobbler.constant;

public class Constant {

    public static final String PATCH_CACHE_DIR  = "cobbler_cache";

    public static final String PATCH_DOWNLOAD_NAME = "patch.jar";

    public static String TAG = "Cobbler";

    public static String CONFIG_KEY = "cobblerConfigKey";
}
