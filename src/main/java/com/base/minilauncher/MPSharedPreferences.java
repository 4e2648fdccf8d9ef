/*
 * Wraps one private preferences file, mp_shared_pref, with typed getters and setters. Every write
 * goes through one shared editor and is applied at once. Each put or remove is therefore visible
 * to later reads immediately, while the disk write happens asynchronously.
 */
package com.base.minilauncher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 小程序 本地保存
 */

public class MPSharedPreferences {
    private static final String DEFAULT_SHARED_PREF_NAME = "mp_shared_pref";
    private static final int DEFAULT_SHARED_PREF_MODE = Context.MODE_PRIVATE;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * MPContext.CONTEXT must already be set, as MPLauncher.launch does; otherwise this throws a
     * NullPointerException.
     */
    public MPSharedPreferences() {
        sharedPreferences = MPContext.CONTEXT.getSharedPreferences(DEFAULT_SHARED_PREF_NAME, DEFAULT_SHARED_PREF_MODE);
        editor = sharedPreferences.edit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The Long is unboxed for the editor, so a null value throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * Removes every key in the file, including keys written through other instances.
     */
    public void clear() {
        editor.clear();
        editor.apply();
    }

    /**
     * Getters return boxed forms of the primitives that preferences returns, defaulting to
     * dftValue when the key is absent.
     */
    public Integer getInt(String key, int dftValue) {
        return sharedPreferences.getInt(key, dftValue);
    }

    public Float getFloat(String key, float dftValue) {
        return sharedPreferences.getFloat(key, dftValue);
    }

    public String getString(String key, String dftValue) {
        return sharedPreferences.getString(key, dftValue);
    }

    public Long getLong(String key, long dftValue) {
        return sharedPreferences.getLong(key, dftValue);
    }

    public Boolean getBoolean(String key, boolean dftValue) {
        return sharedPreferences.getBoolean(key, dftValue);
    }

    public Set<String> getStringSet(String key, Set<String> dftValue) {
        return sharedPreferences.getStringSet(key, dftValue);
    }


}
