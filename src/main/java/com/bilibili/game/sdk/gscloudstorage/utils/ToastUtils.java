/*
 * Shows a short toast message, doing nothing when the context is null.
 */
package com.bilibili.game.sdk.gscloudstorage.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showMessage(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
