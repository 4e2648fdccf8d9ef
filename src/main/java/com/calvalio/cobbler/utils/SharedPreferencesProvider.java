/*
 * Lazily created singleton over a single private SharedPreferences file named "cobblerPreference".
 * Each write goes through one shared editor and is applied right away. init must run before the
 * first getInstance: the constructor reads the static context only once, and if it is null the
 * cached instance keeps null preferences and editor that later init calls never fill in.
 */
package com.calvalio.cobbler.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesProvider {
    /**
     * The instance field is volatile so the double-checked locking in getInstance publishes a
     * fully constructed instance to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SharedPreferencesProvider mInstance;
    private static final String SHARE_PREFERENCE = "cobblerPreference";
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static SharedPreferencesProvider getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreferencesProvider.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesProvider();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context applicationContext) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an activity.
        mContext = applicationContext.getApplicationContext();
    }

    @SuppressLint("CommitPrefEdits")
    private SharedPreferencesProvider() {
        if (mContext == null) {
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
        // One editor is reused by every put method. Each apply updates the in-memory values at
        // once and writes to disk asynchronously.
        editor = sharedPreferences.edit();
    }

    public void putInt(String key, int data) {
        editor.putInt(key, data);
        editor.apply();
    }

    public void putString(String key, String data) {
        editor.putString(key, data);
        editor.apply();

    }

    public void putBoolean(String key, boolean data) {
        editor.putBoolean(key, data);
        editor.apply();
    }

    /**
     * The value is a boxed Long, so passing null throws NullPointerException when it is unboxed
     * for the editor.
     */
    public void putLong(String key, Long data) {
        editor.putLong(key, data);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> data) {
        editor.putStringSet(key, data);
        editor.apply();
    }

    public void putFloat(String key, float data) {
        editor.putFloat(key, data);
        editor.apply();
    }

    //删除一条SP
    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    //删除全部SP
    public void clear() {
        // Removes every key in this preferences file, not only keys written through this class.
        editor.clear();
        editor.apply();
    }


    /**
     * Getters return boxed values built from the primitive result and the given default.
     */
    public Integer getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public Float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public Long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }
}
