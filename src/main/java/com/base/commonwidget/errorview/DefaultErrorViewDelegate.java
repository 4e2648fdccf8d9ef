/*
 * ErrorViewDelegate that returns the activity and listener it was given, plus fixed names:
 * "base_common_error" for the layout and "tv_common_refresh" for the refresh button id.
 * CommonErrorView resolves these names at runtime, so the host app must define resources under
 * them.
 */
package com.base.commonwidget.errorview;

import android.app.Activity;

import com.base.commonwidget.callback.OnClickListener;

public class DefaultErrorViewDelegate implements ErrorViewDelegate {

    private final OnClickListener listener;
    private final Activity activity;

    public DefaultErrorViewDelegate(OnClickListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public OnClickListener refreshCallback() {
        return listener;
    }

    @Override
    public Activity targetActivity() {
        return activity;
    }

    @Override
    public String layoutRes() {
        return "base_common_error";
    }

    @Override
    public String refreshButtonRes() {
        return "tv_common_refresh";
    }
}
