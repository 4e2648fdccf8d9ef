/*
 * Stores page content strings in a shared CacheManager, keyed by page name, through one lazily
 * created instance. Each method first asks PatchProxy whether a replacement handles the call, and
 * if it does, returns that result instead. Calls with an empty page name do nothing, and so do
 * inserts with empty content.
 */
package com.base.jigsaw.cache;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import unnamed.CacheManager;

public class StringCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static StringCache INSTANCE;

    public static StringCache getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2556, new Class[0], StringCache.class);
        if (proxy.isSupported) {
            return (StringCache) proxy.result;
        }
        // The first check skips the lock once the instance exists. The second check, made inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (StringCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StringCache();
                }
            }
        }
        return INSTANCE;
    }

    public void insertPage(String pageName, String pageContent) {
        if (PatchProxy.proxy(new Object[]{pageName, pageContent}, this, changeQuickRedirect, false, 2557, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (TextUtils.isEmpty(pageContent)) {
            return;
        }
        CacheManager.getInstance().put(pageName, pageContent, -1L, null);
    }

    public String queryPage(String pageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageName}, this, changeQuickRedirect, false, 2558, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty name returns "" rather than going to the cache. What comes back for an
        // unknown name is decided by CacheManager.get.
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        return CacheManager.getInstance().get(pageName, String.class);
    }

    public void deleteKey(String pageName) {
        if (PatchProxy.proxy(new Object[]{pageName}, this, changeQuickRedirect, false, 2559, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        CacheManager.getInstance().remove(pageName);
    }
}
