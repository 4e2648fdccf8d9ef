/*
 * Holds the application context from init and posts each toast to the main looper, so callers on
 * any thread can show one.
 */
package com.base.commonlib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts from any thread once init has given it a context.
 */
public class ToastUtils {
    private static Context sContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static void showToast(final String msg) {
        // Read into a local once; until init gets a non-null context, messages are silently
        // dropped.
        final Context context = sContext;
        if (context == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
