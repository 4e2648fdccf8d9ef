/*
 * Stand-in for the heartbeat / play-time service, which no registry serves. No heartbeat is sent:
 * it keeps the player the game registered and whether the session is running and in the
 * foreground. (The SDK calls it only when the string resource version_control is "1".)
 */
package com.obratix.android.dc;

import android.app.Activity;

import com.android.data.sdk.domain.model.DataParamsModel;

public class DataCollect {

    private static final DataCollect INSTANCE = new DataCollect();

    private DataParamsModel player;
    private ExitCallbackListener exitListener;
    private boolean running;
    private boolean online;

    public static DataCollect getInstance() {
        return INSTANCE;
    }

    public void dCInitV2(Activity activity, DataParamsModel model, String appKey, ExitCallbackListener listener) {
        player = model;
        exitListener = listener;
    }

    public void start(Activity activity) {
        running = player != null;
        online = running;
    }

    public void stop(Activity activity) {
        running = false;
    }

    public void appOnline(Activity activity) {
        online = running;
    }

    public void appOffline(Activity activity) {
        online = false;
    }

    public void appDestroy(Activity activity) {
        running = false;
        online = false;
        player = null;
    }

    /** Test code only: the uid of the player whose session runs, or null. */
    public String runningUid() {
        return running ? player.getUid() : null;
    }
}
