package com.calvalio.networkprobe.utils;

import android.util.Log;

/**
 * Logging of the network probe; silent unless {@link #isDebuggable} is set
 * (GscNetworkProbeHelper.setDebuggable).
 */
public class LogUtil {

    public static boolean isDebuggable = false;

    public static void d(String tag, String msg) {
        if (isDebuggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebuggable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
