/*
 * Passes a file-picker result back to a WebView: an OK result carrying a data URI yields a
 * one-element URI array, and every other case yields null, which ends the pending pick with no
 * file.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClientActivityResultCallback extends HookActivityResult.Callback {
    private final ValueCallback<Uri[]> filePathCallback;

    public WebChromeClientActivityResultCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onActivityResult(int result, Intent data) {
        if (result == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePathCallback.onReceiveValue(new Uri[]{data.getData()});
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }
}
