/*
 * Stand-in for the push SDK (not served by any registry): the app's listener of push events.
 */
package com.gs.push.core;

import android.os.Bundle;

import java.util.Map;

public interface GSPushCallBack {
    void onNotificationMessageClicked(Bundle bundle);

    void trackData(boolean forceStat, String eventName, Map<String, String> eventParams);

    void logData(boolean forceStat, int logLevel, String eventName, Map<String, String> eventParams);
}
