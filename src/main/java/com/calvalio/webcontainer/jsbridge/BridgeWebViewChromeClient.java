package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The bridge web view's chrome client: a page's file input opens the system chooser, and the
 * chosen file goes back to the page.
 */
public class BridgeWebViewChromeClient extends WebChromeClient {

    private final BridgeWebView webView;

    public BridgeWebViewChromeClient(BridgeWebView webView, BridgeTiny bridgeTiny) {
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (!(webView.getContext() instanceof Activity)) {
            return false;
        }
        HookActivityResultUtils.startActivityForResult((Activity) webView.getContext(),
                fileChooserParams.createIntent(), new WebChromeClientActivityResultCallback(filePathCallback));
        return true;
    }
}
