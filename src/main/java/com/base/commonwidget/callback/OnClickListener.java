package com.base.commonwidget.callback;

import android.app.DialogFragment;

/**
 * Told when the refresh button of the error screen is clicked; gets the screen's fragment.
 */
public interface OnClickListener extends Callback.ICallback {
    void onClick(DialogFragment fragment);
}
