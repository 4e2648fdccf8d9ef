package com.base.trackingdata.storage.presistent;

import android.content.SharedPreferences;

import com.base.trackingdata.constants.TrackConstants;

/**
 * The last tracker config the server sent, as JSON text; null before the first answer.
 */
public class RemoteSDKConfig {
    private final SharedPreferences preferences;

    public RemoteSDKConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String get() {
        return preferences.getString(TrackConstants.TRACK_CONFIG, null);
    }

    public void commit(String config) {
        preferences.edit().putString(TrackConstants.TRACK_CONFIG, config).apply();
    }
}
