package com.base.commonlib.logger;

import android.util.Log;

/**
 * Log helper of the common library; every line goes out under one tag.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr, String msg) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
