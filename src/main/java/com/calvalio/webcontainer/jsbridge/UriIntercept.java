/*
 * Decides how a web view handles navigation. HTTP(S) URLs are loaded in the same view, which also
 * gets this object as its download listener. Any other scheme opens an external app only when the
 * scheme is in the allowlist and some activity resolves it. Downloads are handed to a system
 * chooser as an ACTION_VIEW intent. The constructor picks the allowlist: an empty list when the
 * switch is off, otherwise the flag-key list, falling back to the shared default list.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class UriIntercept implements DownloadListener {

    /**
     * Matched exactly against the URI scheme, so entries must be bare schemes without "://".
     */
    public List<String> whiteRedirectList;
    private final static List<String> defaultWhiteRedirectList = new ArrayList<>();

    static {
        defaultWhiteRedirectList.add("bilibili");
        defaultWhiteRedirectList.add("snssdk1128");
        defaultWhiteRedirectList.add("weixin");
        defaultWhiteRedirectList.add("taptap");
        defaultWhiteRedirectList.add("mqqapi");
        defaultWhiteRedirectList.add("hykb");
    }

    private final BridgeWebView webView;

    public UriIntercept(BridgeWebView bridgeWebView) {
        webView = bridgeWebView;
        if (!redirectWhiteListOpen()) {
            this.whiteRedirectList = new ArrayList<>();
        } else {
            if (this.whiteRedirectList == null) {
                this.whiteRedirectList = redirectWhiteListFromFlagKey();
            }
            if (this.whiteRedirectList == null) {
                // This is the shared static list, so adding to whiteRedirectList here changes the
                // defaults for every instance.
                this.whiteRedirectList = defaultWhiteRedirectList;
            }
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            // startsWith("http") already matches "https". A URL with no scheme makes getScheme
            // return null, the call throws, and the catch returns false so the WebView handles it.
            if (scheme.startsWith("http") || scheme.startsWith("https")) {
                // The view loads the URL itself and the method returns true, so the WebView does
                // not also navigate.
                view.loadUrl(url);
                if (supportDownload()) {
                    view.setDownloadListener(this);
                }
                return true;
            }
            if (null != whiteRedirectList && whiteRedirectList.contains(scheme)) {
                //白名单
                redirectByScheme(webView.getContext(), url);
            }
            // Schemes outside the allowlist are still consumed, so the page neither loads them nor
            // leaves.
            return true;
        } catch (Throwable e) {
            return false;
        }

    }

    private void redirectByScheme(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // 系统是否有对应scheme的app
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        // resolveActivity returns null when no installed app handles the scheme; skipping
        // startActivity then avoids ActivityNotFoundException.
        if (resolveInfo != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = webView.getContext();
        redirectOutsideWeb(context, url);
    }

    private void redirectOutsideWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        try {
            // The flag is set again on the chooser because the chooser is the intent actually
            // started; any launch failure is swallowed.
            Intent wrapperIntent = Intent.createChooser(intent, "Please choose");
            if (!(context instanceof Activity)) {
                wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(wrapperIntent);
        } catch (Throwable e) {
        }

    }


    private List<String> redirectWhiteListFromFlagKey() {
        return null;
    }

    /**
     * 支持下载
     *
     * @return 支持下载
     */
    private boolean supportDownload() {
        return true;
    }

    /**
     * 白名单开关
     *
     * @return 开关是否打开
     */
    private boolean redirectWhiteListOpen() {
        return true;
    }

}
