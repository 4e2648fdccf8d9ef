/*
 * Helpers that mark up text for HTML display and read a string resource by name.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.text.TextUtils;

public class StringUtils {

    public static String str2Html(String str) {
        if (TextUtils.isEmpty(str))
            return "";

        StringBuffer sb = new StringBuffer();
        // Segments at odd indexes after splitting on "#" are coloured, so "Pay #10# now" becomes
        // "Pay <font color='#23aee5'>10</font> now".
        if (str.contains("#")) {
            String[] s = str.split("#");
            for (int i = 0; i < s.length; i++) {
                if (i % 2 != 0) {
                    sb.append("<font color='#23aee5'>");
                    sb.append(s[i]);
                    sb.append("</font>");
                } else {
                    sb.append(s[i]);
                }

            }
        } else {
            sb.append(str);
        }

        return sb.toString();
    }

    public static boolean needUpdate(Context context) {
        try {
            // Returns true only if the resource version_control holds exactly "1"; a null context,
            // a missing resource or id 0 all throw, are caught, and give false.
            return "1".equals(context.getResources().getString(getStringId(context, "version_control")));
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static int getStringId(Context context, String name) {
        if (context != null)
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        else
            return 0;
    }
}
