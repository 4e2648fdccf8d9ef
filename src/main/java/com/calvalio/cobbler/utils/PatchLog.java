/*
 * One static switch, set through debuggable, decides whether d and printStackTrace write to
 * Android's log.
 */
package com.calvalio.cobbler.utils;

import android.util.Log;

import com.calvalio.cobbler.constant.Constant;

/** Cobbler's log, silent unless the host's ConfigProvider says it is debuggable. */
public class PatchLog {

    /**
     * Starts false, so nothing is logged until debuggable(true) is called.
     */
    private static boolean debuggable;

    public static void debuggable(boolean isDebuggable) {
        debuggable = isDebuggable;
    }

    public static void d(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void printStackTrace(Throwable t) {
        if (debuggable) {
            Log.w(Constant.TAG, t);
        }
    }
}
