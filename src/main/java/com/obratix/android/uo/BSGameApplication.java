package com.obratix.android.uo;

import android.app.Application;

import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.utils.CommonUtils;

/**
 * The application class the SDK expects: it loads the game settings from the manifest before any
 * screen asks BSGameInfo for them, hands the application to the helpers that read it, and attaches
 * the SDK (its current-activity tracker and push) before the first screen resumes.
 */
public class BSGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BSGameInfo.loadFromManifest(this);
        CommonUtils.setApplication(this);
        GameSdkProxy.sharedInstance().applicationAttach(this);
    }
}
