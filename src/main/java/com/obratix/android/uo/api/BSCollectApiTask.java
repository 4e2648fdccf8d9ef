/*
 * Starts the activation report on the shared AsyncTask pool and keeps only the application context
 * for the background work.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.os.AsyncTask;

import com.obratix.android.uo.utils.LogUtils;

/**
 * Runs the activation report once the player has agreed to the protocol.
 */
public class BSCollectApiTask {

    public static void init(Context context) {
        final Context appContext = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An ObraTixProxyApiException is only logged; nothing is retried or passed
                    // back, and other exceptions are not caught here.
                    ObraTixProxyApi.doLogActivate(appContext);
                } catch (ObraTixProxyApiException e) {
                    LogUtils.e("activate failed: " + e.getMessage());
                }
            }
        });
    }
}
