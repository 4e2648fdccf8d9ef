/*
 * Builds the AssetManager used to load a plugin apk, with the host apk's paths included.
 * AssetLoadPolicy.useAppResources() picks between two sources. One is a new AssetManager given the
 * host apk and then the plugin apk. The other is the plugin application's own assets from
 * PackageManager, with the host apk added. Both paths then pass through appendWebViewApkPath, and
 * all paths are added through reflective addAssetPath calls. Any Throwable along the way,
 * including a failed reflective call, reaches the caller as a LoadException.
 */
package com.base.bgcplugin.framework.res;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.LoadException;
import com.base.bgcplugin.utils.Reflector;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import unnamed.AssetLoadPolicy;

public class PluginAssetManager {
    public static final boolean SEPARATED_RES = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AssetManager createAssetManager(Context hostContext, ApplicationInfo appInfo, String apkPath) throws LoadException {
        AssetManager asset;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostContext, appInfo, apkPath}, null, changeQuickRedirect, true, 781, new Class[]{Context.class, ApplicationInfo.class, String.class}, AssetManager.class);
        if (proxy.isSupported) {
            return (AssetManager) proxy.result;
        }
        try {
            PackageManager pm = hostContext.getPackageManager();
            String sourceDir = hostContext.getApplicationInfo().sourceDir;
            String packageName = appInfo.packageName;
            Class[] types = {String.class};
            // In the fresh-instance branch the host apk is added before the plugin apk. In the
            // reuse branch the host apk is appended after the plugin's existing paths.
            if (!AssetLoadPolicy.useAppResources()) {
                // fresh asset manager holding the host apk and the plugin apk
                asset = (AssetManager) AssetManager.class.newInstance();
                Reflector.with(asset).method("addAssetPath", types).call(new Object[]{sourceDir});
                Reflector.with(asset).method("addAssetPath", types).call(new Object[]{apkPath});
            } else {
                // reuse the plugin application's assets and add the host apk to them
                asset = pm.getResourcesForApplication(appInfo).getAssets();
                Reflector.with(asset).method("addAssetPath", types).call(new Object[]{sourceDir});
            }
            // The WebView apk is always appended last, after both host and plugin paths.
            appendWebViewApkPath(hostContext, asset);
            return asset;
        } catch (Throwable t) {
            throw new LoadException(t);
        }
    }

    public static void appendWebViewApkPath(Context hostContext, AssetManager targetAsset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostContext, targetAsset}, null, changeQuickRedirect, true, 782, new Class[]{Context.class, AssetManager.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Only API 24 and above reach WebViewCase, even though WebViewCase has its own API 21
        // branch. On API 21–23 no WebView path is added.
        if (Build.VERSION.SDK_INT >= 24) {
            WebViewCase.addWebviewAssetPath(hostContext, targetAsset);
        }
    }
}
