/*
 * Wraps a platform ListView and applies list-specific styling from parsed attributes. setAttribute
 * records the selector and divider strings as they arrive. After the base parse, onParseView turns
 * those strings and the base background image name into drawables on the ListView. Drawables are
 * resolved only in onParseView, so attributes set after it has run have no effect until it runs
 * again.
 */
package com.base.jigsaw.view.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * FileName: JListView
 * Description: ListView
 */

public class JListView extends BaseView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ListView listView;

    public Context context;

    /**
     * Empty by default, which leaves the ListView's own selector unchanged.
     */
    public String selector = "";

    /**
     * Null by default, which makes onParseView remove the divider.
     */
    public String divider;

    public JListView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
        listView = new ListView(viewConfig.getContext());
        context = viewConfig.getContext();
    }

    @Override
    public View getNativeView() {
        return listView;
    }

    @Override
    public void onParseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onParseView();
        if (listView != null) {
            // The background image name comes from the base class and is resolved as a drawable
            // resource by that name.
            if (!TextUtils.isEmpty(mBackgroundImage)) {
                listView.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, mBackgroundImage)));
            }
            // A set divider is looked up by resource name. Otherwise setDivider(null) removes the
            // line drawn between rows.
            if (!TextUtils.isEmpty(divider)) {
                listView.setDivider(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, divider)));
            } else {
                listView.setDivider(null);
            }
            // Overscroll effects are turned off on every parse, whatever the attributes say.
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (!TextUtils.isEmpty(selector)) {
                // A value containing '#' is parsed as a colour, so "#33000000" becomes a
                // ColorDrawable. A string Color.parseColor rejects throws out of this method,
                // since nothing here catches it. Any other value is treated as a drawable name.
                if (selector.contains("#")) {
                    listView.setSelector(new ColorDrawable(Color.parseColor(selector)));
                } else {
                    listView.setSelector(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, selector)));
                }
            }
        }
    }

    @Override
    public void setAttribute(int key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2720, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base attributes are applied first. The two list keys only store raw strings, so a later
        // value for the same key replaces an earlier one.
        super.setAttribute(key, value);
        switch (key) {
            case AttrType.VIEW_LIST_VIEW_SELECTOR :
                selector = value;
                break;
            case AttrType.VIEW_LIST_VIEW_DIVIDER :
                divider = value;
                break;
        }
    }

    /**
     * Factory for this widget. It returns the PatchProxy result when the hook handles the call,
     * otherwise a new JListView.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache,
            IJException exception) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewConfig, viewCache,
                exception}, this, changeQuickRedirect,
                false, 2721, new Class[]{ViewConfig.class, ViewCache.class,
                    IJException.class}, BaseView.class);
            if (proxyResult.isSupported) {
                return (BaseView) proxyResult.result;
            }
            return new JListView(viewConfig, viewCache, exception);
        }
    }
}
