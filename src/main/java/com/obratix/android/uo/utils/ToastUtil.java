/*
 * Shows a short toast on the main thread, posting it there through a main-looper Handler when
 * called from another thread.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtil {

    public static void showToast(final Context context, final String msg) {
        // A null context shows nothing and raises no error.
        if (context == null) {
            return;
        }
        // Already on the main thread: the toast is shown at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
