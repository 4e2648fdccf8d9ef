package com.base.commonlib.callback;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks by key: one side registers under a key, another side fires the key with a Bundle.
 * A later registration under the same key replaces the earlier one.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, DataCallback> callbacks = new HashMap<>();

    public interface DataCallback {
        void callback(Bundle bundle);
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(String key, DataCallback callback) {
        callbacks.put(key, callback);
    }

    public CallbackManager getCallback() {
        return this;
    }

    /** Calls the callback registered under key, if any. */
    public void callback(String key, Bundle bundle) {
        DataCallback callback;
        synchronized (this) {
            callback = callbacks.get(key);
        }
        if (callback != null) {
            callback.callback(bundle);
        }
    }
}
