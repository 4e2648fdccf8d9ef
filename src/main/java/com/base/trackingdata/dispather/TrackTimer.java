/*
 * Singleton repeating timer on a HandlerThread named "TrackLooper". start() posts one message at
 * once; each handled message runs the callback and then reposts itself after interval
 * milliseconds. The first tick is therefore immediate, and each period counts from the end of the
 * callback. setCallback and setInterval return this so they can be chained before start(). quit()
 * stops the looper, and with it all further ticks.
 */
package com.base.trackingdata.dispather;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TrackTimer {
    private static TrackTimer instance;
    /**
     * Milliseconds; this default applies only if setInterval is never called.
     */
    private long interval = 30000;
    private HandlerThread mThread;
    private Handler mHandler;

    private TrackLooperCallback callback;

    private TrackTimer() {
    }

    public TrackTimer setCallback(TrackLooperCallback callback) {
        this.callback = callback;
        return this;
    }

    public TrackTimer setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public static synchronized TrackTimer getInstance() {
        if (instance == null) {
            instance = new TrackTimer();
        }
        return instance;
    }

    /**
     * Each call makes a new thread and handler and replaces the fields.
     */
    public void start() {
        try {
            mThread = new HandlerThread("TrackLooper");
            mThread.start();
            mHandler = new Handler(mThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (callback != null) callback.onCallback();
                    // The interval is read at every repost, which is how setInterval changes the
                    // period of a running timer.
                    mHandler.sendEmptyMessageDelayed(0, interval);
                }
            };
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
        }
    }

    public interface TrackLooperCallback {
        void onCallback();
    }

    /**
     * Ends the looper; the pending delayed message is never delivered.
     */
    public void quit() {
        if (mThread != null) {
            mThread.quit();
        }
    }

}
