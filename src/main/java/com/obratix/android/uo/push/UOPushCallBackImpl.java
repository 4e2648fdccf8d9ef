/*
 * Receives callbacks from the push core library. Notification clicks go to an optional
 * PushCallBack. Both tracking and log events are sent on to UOTrackUtil.trackPushEvent with extra
 * keys added.
 */
package com.obratix.android.uo.push;

import android.os.Bundle;

import com.obratix.android.uo.utils.UOTrackUtil;
import com.gs.push.core.GSPushCallBack;

import java.util.Map;

public class UOPushCallBackImpl implements GSPushCallBack {

    PushCallBack cpPushListener;

    public void setCpPushListener(PushCallBack cpPushListener) {
        this.cpPushListener = cpPushListener;
    }

    @Override
    public void onNotificationMessageClicked(Bundle bundle) {
        // With no listener set, the click is dropped.
        if (cpPushListener != null) {
            cpPushListener.onNotificationMessageClicked(bundle);
        }
    }

    @Override
    public void trackData(boolean forceStat, String eventName, Map<String, String> eventParams) {
        //透传埋点事件
        try {
            // The force flag is added only to a non-empty map. A null or empty map is passed on
            // unchanged, without the extra key.
            if (eventParams != null && !eventParams.isEmpty()) {
                // This writes into the caller's map. If the map rejects put, the catch swallows
                // the error and the event is not tracked.
                eventParams.put("force", String.valueOf(forceStat));
            }
            UOTrackUtil.trackPushEvent(eventName, eventParams);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void logData(boolean forceStat, int logLevel, String eventName, Map<String, String> eventParams) {
        //日志事件，或者推送日志通道透传
        try {
            if (eventParams != null && !eventParams.isEmpty()) {
                eventParams.put("force", String.valueOf(forceStat));
                // The log level goes in as its decimal text, for example 3 becomes "3".
                eventParams.put("eventCategory", String.valueOf(logLevel));
            }
            UOTrackUtil.trackPushEvent(eventName, eventParams);
        } catch (Exception ignored) {
        }
    }
}
