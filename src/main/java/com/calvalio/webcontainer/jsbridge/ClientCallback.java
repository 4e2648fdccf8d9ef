/*
 * Declares the page events that BridgeWebViewClient offers to a listener before the app's own
 * client.
 */
package com.calvalio.webcontainer.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The page events BridgeWebViewClient hands on.
 */
public interface ClientCallback {

    /**
     * True claims the URL, so neither the app's client nor UriIntercept is asked.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * The implementer decides alone and must proceed or cancel the handler.
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
