/*
 * Wraps android.util.Log under the UOSDK tag or a given tag; d and v write only while DEBUG is
 * set, while i, w and e always write.
 */
package com.obratix.android.uo.utils;

import android.util.Log;

/**
 * The SDK's log. Debug and verbose lines are written only while DEBUG is on.
 */
public class LogUtils {
    private static final String TAG = "UOSDK";

    /**
     * Any caller may set it at runtime; it is false until then.
     */
    public static boolean DEBUG = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text null rather than passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printExceptionStackTrace(Exception e) {
        // The exception is passed as the throwable argument, so its stack trace is logged with it.
        Log.e(TAG, String.valueOf(e), e);
    }
}
