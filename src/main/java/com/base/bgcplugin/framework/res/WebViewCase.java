/*
 * Adds the apk of the device's WebView provider to an AssetManager so that WebView resources can
 * be resolved through it. getWebViewAssetPath finds the apk's source path. addWebviewAssetPath
 * then adds it as a shared library on API 24 and above, or as a plain asset path on API 21–23 or
 * when the shared-library call fails. Errors are printed or logged rather than thrown, so a
 * missing WebView leaves the AssetManager unchanged.
 */
package com.base.bgcplugin.framework.res;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.utils.Reflector;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import unnamed.LogUtils;

public class WebViewCase {
    public static final String TAG = "WebViewCase";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addWebviewAssetPath(Context hostContext, AssetManager targetAsset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostContext, targetAsset}, null, changeQuickRedirect, true, 796, new Class[]{Context.class, AssetManager.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Below API 21 nothing is added at all.
        if (Build.VERSION.SDK_INT >= 21) {
            String webViewAssetPath = getWebViewAssetPath(hostContext);
            // getWebViewAssetPath returns an empty string when every lookup fails, which ends up
            // here.
            if (TextUtils.isEmpty(webViewAssetPath)) {
                LogUtils.log(TAG, "addWebviewAssetPath: no webview asset path");
                return;
            }
            Class[] types = {String.class};
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Reflector.with(targetAsset).method("addAssetPathAsSharedLibrary", types).call(new Object[]{webViewAssetPath});
                    // Returning on success skips the plain addAssetPath fallback below, so the
                    // path is not added twice.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // fall back to a plain asset path
            try {
                Reflector.QuietReflector.with(targetAsset).method("addAssetPath", types).call(new Object[]{webViewAssetPath});
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Tries several sources in order and returns the first non-empty sourceDir. First is the
     * WebView package already loaded by WebViewFactory. Next comes a package name, read from the
     * global webview_provider setting on API 24 and above. Below API 24 it comes from
     * getWebViewPackageName, or failing that the config_webViewPackageName system resource. A
     * hard-coded package name is the last resort. Returns an empty string if the final package
     * lookup also yields nothing.
     */
    public static String getWebViewAssetPath(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 797, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String pckName = null;
        try {
            // getProvider is invoked first so that getLoadedPackageInfo, read next, has a loaded
            // package to report.
            Reflector.on("android.webkit.WebViewFactory").method("getProvider", new Class[0]).callByCaller(null, new Object[0]);
            PackageInfo info = (PackageInfo) Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getLoadedPackageInfo", new Class[0]).invoke(null, new Object[0]);
            if (info != null && info.applicationInfo != null && !TextUtils.isEmpty(info.applicationInfo.sourceDir)) {
                return info.applicationInfo.sourceDir;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            pckName = Settings.Global.getString(context.getContentResolver(), "webview_provider");
        } else {
            try {
                pckName = (String) Reflector.on("android.webkit.WebViewFactory").method("getWebViewPackageName", new Class[0]).callByCaller(null, new Object[0]);
            } catch (Throwable t2) {
                t2.printStackTrace();
                // An empty name makes the system-resource lookup below run.
                pckName = "";
            }
            if (TextUtils.isEmpty(pckName)) {
                int resId = context.getResources().getIdentifier("config_webViewPackageName", "string", "android");
                // getIdentifier returns 0 when the resource does not exist, so the name stays
                // empty and the default package name is used.
                if (resId > 0) {
                    pckName = context.getResources().getString(resId);
                }
            }
        }
        if (TextUtils.isEmpty(pckName)) {
            pckName = "com.google.android.webview";
        }
        try {
            PackageInfo info2 = context.getPackageManager().getPackageInfo(pckName, 1024);
            if (info2 != null && info2.applicationInfo != null && !TextUtils.isEmpty(info2.applicationInfo.sourceDir)) {
                return info2.applicationInfo.sourceDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
