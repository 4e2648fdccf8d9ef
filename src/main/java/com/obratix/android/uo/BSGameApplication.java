package com.obratix.android.uo;

import android.app.Application;

import com.obratix.android.uo.utils.CommonUtils;

/**
 * The application class the SDK expects: it loads the game settings from the manifest before any
 * screen asks BSGameInfo for them, and hands the application to the helpers that read it.
 */
public class BSGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BSGameInfo.loadFromManifest(this);
        CommonUtils.setApplication(this);
    }
}
