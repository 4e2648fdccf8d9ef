package com.base.apm.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread on which Skynet's plugins build and deliver their issues.
 */
public class SkynetHandlerThread {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized Handler getDefaultHandler() {
        if (handler == null) {
            thread = new HandlerThread("skynet_default");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
