package com.base.trackingdata.storage.presistent;

import android.content.SharedPreferences;

import com.base.trackingdata.constants.TrackConstants;

/**
 * The id of the last user who logged in; null before any login.
 */
public class LoginId {
    private final SharedPreferences preferences;

    public LoginId(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String get() {
        return preferences.getString(TrackConstants.LOGINID, null);
    }

    public void commit(String loginId) {
        preferences.edit().putString(TrackConstants.LOGINID, loginId).apply();
    }
}
