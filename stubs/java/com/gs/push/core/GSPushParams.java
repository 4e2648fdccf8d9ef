/*
 * Stand-in for the push SDK (not served by any registry): what the app tells the push service.
 */
package com.gs.push.core;

import android.app.Application;

public interface GSPushParams {
    Application getApplication();

    String getBuvid();

    String getUserId();

    String getUserAccessKey();

    boolean isEnableLog();

    boolean isClearReddot();

    boolean isEnablePush();
}
