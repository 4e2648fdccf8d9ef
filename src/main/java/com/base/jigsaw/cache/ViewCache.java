/*
 * Keeps parsed PageBean objects in memory, keyed by page name, in a shared, lazily created
 * instance. addParserView fills a concurrent map, getViews reads from it and removeView drops one
 * entry. destroy empties the map and sets it to null, and also clears the shared reference, so the
 * next getInstance builds a new cache. A destroyed instance cannot be used again, because its map
 * is gone. Each method first lets PatchProxy take over the call when it reports support.
 */
package com.base.jigsaw.cache;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.parser.parserbean.PageBean;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ViewCache {
    public ConcurrentMap<String, PageBean> mViewArrayMap;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ViewCache INSTANCE;

    public ViewCache() {
        this.mViewArrayMap = new ConcurrentHashMap<>();
    }

    public static ViewCache getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2560, new Class[0], ViewCache.class);
        if (proxy.isSupported) {
            return (ViewCache) proxy.result;
        }
        if (INSTANCE == null) {
            INSTANCE = new ViewCache();
        }
        return INSTANCE;
    }

    public void addParserView(List<PageBean> pageBeans) {
        if (PatchProxy.proxy(new Object[]{pageBeans}, this, changeQuickRedirect, false, 2561, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list is ignored. When two beans share a page name, the later one
        // replaces the earlier one. ConcurrentHashMap rejects null keys, so a bean whose
        // getPageName returns null makes put throw NullPointerException.
        if (pageBeans != null && !pageBeans.isEmpty()) {
            for (PageBean pageBean : pageBeans) {
                this.mViewArrayMap.put(pageBean.getPageName(), pageBean);
            }
        }
    }

    public void removeView(String pageName, PageBean view) {
        if (PatchProxy.proxy(new Object[]{pageName, view}, this, changeQuickRedirect, false, 2562, new Class[]{String.class, PageBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view must be non-null, but it is never compared with the stored bean. Whatever bean
        // is held under pageName is removed.
        if (view != null && !TextUtils.isEmpty(pageName)) {
            this.mViewArrayMap.remove(pageName);
        }
    }

    public PageBean getViews(String pageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageName}, this, changeQuickRedirect, false, 2563, new Class[]{String.class}, PageBean.class);
        if (proxy.isSupported) {
            return (PageBean) proxy.result;
        }
        // The guard also covers a null name, which ConcurrentHashMap.get would reject with
        // NullPointerException.
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return this.mViewArrayMap.get(pageName);
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Afterwards mViewArrayMap is null, and INSTANCE no longer refers to this object.
        if (this.mViewArrayMap != null) {
            this.mViewArrayMap.clear();
            this.mViewArrayMap = null;
        }
        // INSTANCE is cleared only if it still points to this object, so destroying an older
        // instance leaves a newer one in place.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }
}
