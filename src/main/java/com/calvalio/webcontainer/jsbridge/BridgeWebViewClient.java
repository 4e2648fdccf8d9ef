/*
 * Sits between the web view and two optional listeners. Each navigation is offered to the
 * callback, then to the app's client, then to UriIntercept, and handling stops at the first that
 * takes it. Page start, finish and error events go to both listeners in that order, and page
 * finish first queues the bridge script. Both listeners are set after construction and may be
 * null, so every hand-off checks them.
 */
package com.calvalio.webcontainer.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bridge web view's client: adds the bridge's page side when a page has loaded, hands page
 * events to the callback (CommonWebView) and to a client the app set, and lets UriIntercept
 * decide where a navigation goes.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeTiny bridgeTiny;
    private final UriIntercept uriIntercept;
    /**
     * Null until setWebViewClient is called; it can be replaced at any time.
     */
    private WebViewClient webViewClient;
    private ClientCallback callback;

    public BridgeWebViewClient(BridgeWebView webView, BridgeTiny bridgeTiny) {
        this.bridgeTiny = bridgeTiny;
        this.uriIntercept = new UriIntercept(webView);
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebViewClientCallback(ClientCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning true at any step keeps the later parties from seeing the URL; UriIntercept decides
     * only when neither listener took it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (callback != null && callback.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return uriIntercept.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
        if (webViewClient != null) {
            webViewClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The page side is queued before the listeners run, so any script they evaluate on finish
        // is queued after BiliJsBridge has been set up.
        bridgeTiny.onPageFinished();
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
        if (webViewClient != null) {
            webViewClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors are only reported; neither listener changes what the web view does with them.
        if (callback != null) {
            callback.onReceivedError(view, request, error);
        }
        if (webViewClient != null) {
            webViewClient.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (callback != null) {
            callback.onReceivedHttpError(view, request, errorResponse);
        }
        if (webViewClient != null) {
            webViewClient.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /** One party decides on the certificate: the callback, else the app's client, else refused. */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A set callback decides alone, even when an app client is also set, so it must proceed or
        // cancel the handler itself.
        if (callback != null) {
            callback.onReceivedSslError(view, handler, error);
        } else if (webViewClient != null) {
            webViewClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
