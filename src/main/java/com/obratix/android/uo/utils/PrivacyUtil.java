package com.obratix.android.uo.utils;

import android.net.Uri;

import java.util.Locale;

/**
 * Decides when a failed load on the protocol page is shown as an error: only on the protocol
 * documents themselves, and not for the page's decorations (icons, images, fonts).
 */
public class PrivacyUtil {

    private static final String[] PROTOCOL_PAGES = {"uosdk_privacy"};

    private static final String[] IGNORED_RESOURCES = {
            ".ico", ".png", ".jpg", ".jpeg", ".gif", ".webp", ".svg", ".woff", ".woff2", ".ttf"};

    public static boolean isInBlackList(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        for (String page : PROTOCOL_PAGES) {
            if (pageUrl.contains(page)) {
                return true;
            }
        }
        return false;
    }

    public static boolean ignoreBadRequest(Uri requestUrl) {
        String path = requestUrl == null ? null : requestUrl.getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String suffix : IGNORED_RESOURCES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
