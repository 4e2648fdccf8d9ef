package com.base.router.facade;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.callback.NavigationCallback;
import com.base.router.launcher.Router;

/**
 * One navigation: the path and the extras collected for the screen it opens.
 */
public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null, null);
    }

    /**
     * A null context starts the screen from the application, in a new task.
     */
    public Object navigation(Context context, NavigationCallback callback) {
        return Router.getInstance().navigation(context, this, callback);
    }
}
