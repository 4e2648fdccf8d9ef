package com.base.trackingdata.storage.presistent.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.storage.presistent.LoginId;
import com.base.trackingdata.storage.presistent.RemoteSDKConfig;

/**
 * Hands out the tracker's persisted values by key ("TRACK_CONFIG", "LOGINID"), all kept in one
 * SharedPreferences file.
 */
public class PersistentLoader {
    private static SharedPreferences preferences;

    public static void initLoader(Context context) {
        preferences = context.getSharedPreferences("track_persistent", Context.MODE_PRIVATE);
    }

    /** Null for an unknown key. */
    public static Object loadPersistent(String key) {
        switch (key) {
            case TrackConstants.TRACK_CONFIG:
                return new RemoteSDKConfig(preferences);
            case TrackConstants.LOGINID:
                return new LoginId(preferences);
            default:
                return null;
        }
    }
}
