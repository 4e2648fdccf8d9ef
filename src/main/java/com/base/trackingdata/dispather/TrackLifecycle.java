/*
 * As activity lifecycle callbacks, it acts only on resume: each resumed activity's window callback
 * is wrapped once, and every other lifecycle hook is empty.
 */
package com.base.trackingdata.dispather;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

/**
 * Puts a TrackWindowCallBack in front of each resumed activity's window, so that events carry the
 * pressure of the last touch.
 */
public class TrackLifecycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        // The instanceof check keeps a window resumed many times from being wrapped again and
        // again; a window with no callback is left alone, since the wrapper is built around the
        // existing one.
        if (window != null && window.getCallback() != null && !(window.getCallback() instanceof TrackWindowCallBack)) {
            window.setCallback(new TrackWindowCallBack(window.getCallback()));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
