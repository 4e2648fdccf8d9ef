package com.base.commonwidget.errorview;

import android.app.Activity;

import com.base.commonwidget.callback.OnClickListener;

/**
 * What CommonWidget needs to show an error screen: the listener of its refresh button, the
 * activity that shows it, and the names of its layout and of the refresh button's id.
 */
public interface ErrorViewDelegate {
    OnClickListener refreshCallback();

    Activity targetActivity();

    String layoutRes();

    String refreshButtonRes();
}
