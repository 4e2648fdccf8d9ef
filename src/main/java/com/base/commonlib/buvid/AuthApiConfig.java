/*
 * Holds a process-wide JSON array string of related app package names, starting from a built-in
 * default that setRelativeAppsString can replace at any time.
 */
package com.base.commonlib.buvid;

public class AuthApiConfig {
    private static String DEFAULT_RELATIVE_APPS = "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]";
    private static String relativeAppsString;

    static {
        relativeAppsString = DEFAULT_RELATIVE_APPS;
    }



    static String getRelativeAppsString() {
        return relativeAppsString;
    }

    public static void setRelativeAppsString(String appsString) {
        relativeAppsString = appsString;
    }

}
