/*
 * Stand-in for the push SDK, which no registry serves. No push server is reached: it keeps the
 * app's settings, whether push was started, the user it is bound to and the last foreground report.
 * It asks for notification authorisation (isNotificationAuth) while the system does not let the app
 * post notifications, and opens the system's notification settings for the app. It keeps the app's
 * push listener; with no server, only test code delivers a message (receiveTappedMessage).
 */
package com.gs.push.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class PushService {

    private static GSPushParams params;
    private static GSPushCallBack callBack;
    private static boolean started;
    private static String userId = "";
    private static long foregroundAt;

    public static void initPush(GSPushParams pushParams, GSPushCallBack pushCallBack) {
        params = pushParams;
        callBack = pushCallBack;
    }

    /** Test code only: a message for the started push arrives and the user taps its notification. */
    public static void receiveTappedMessage(Bundle message) {
        if (started && callBack != null) {
            callBack.onNotificationMessageClicked(message);
        }
    }

    public static void startPush() {
        started = params != null && params.isEnablePush();
        if (started) {
            userId = params.getUserId();
        }
    }

    public static boolean isNotificationAuth() {
        if (params == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) params.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return !manager.areNotificationsEnabled();
    }

    public static void triggerUpdateUserInfo(boolean login) {
        if (started) {
            userId = login ? params.getUserId() : "";
        }
    }

    public static void reportForeground() {
        foregroundAt = System.currentTimeMillis();
    }

    public static void goToSystemSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
