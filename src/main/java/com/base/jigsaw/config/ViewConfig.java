/*
 * Carries display settings for views: a default back image id, a default theme id, an open flag
 * and a URL. The first three are set through the nested Builder and can be changed later with
 * setters. The builder never sets the URL, so it stays null until setUrl is called. getContext
 * does not store a context; on each call it returns the global context held by the Jigsaw
 * instance.
 */
package com.base.jigsaw.config;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.Jigsaw;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ViewConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public int mDefaultBackImage;
    public int mDefaultTheme;
    public boolean isOpen = false;

    /**
     * The three builder values are copied here, so changes made to the builder afterwards do not
     * reach this config.
     */
    public ViewConfig(Builder builder) {
        this.mDefaultBackImage = builder.mDefaultBackImage;
        this.mDefaultTheme = builder.mDefaultTheme;
        this.isOpen = builder.isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getDefaultBackImage() {
        return mDefaultBackImage;
    }

    public int getDefaultTheme() {
        return mDefaultTheme;
    }

    public void setDefaultBackImage(int defaultBackImage) {
        this.mDefaultBackImage = defaultBackImage;
    }

    public void setDefaultTheme(int theme) {
        this.mDefaultTheme = theme;
    }

    public Context getContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Context.class);
        if (proxy.isSupported) {
            return (Context) proxy.result;
        }
        return Jigsaw.getInstance().getGlobalContext();
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The builder fields start at 0 and false, so an image or theme id that is never set reaches
     * the config as 0.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int mDefaultBackImage;
        public int mDefaultTheme;
        public boolean isOpen = false;

        public Builder defaultBackImage(int imageId) {
            this.mDefaultBackImage = imageId;
            return this;
        }

        public Builder isOpen(boolean isOpen) {
            this.isOpen = isOpen;
            return this;
        }

        public Builder defaultActivityTheme(int theme) {
            this.mDefaultTheme = theme;
            return this;
        }

        /**
         * Every call creates a new ViewConfig, so one builder can produce several independent
         * configs.
         */
        public ViewConfig Build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2573, new Class[0], ViewConfig.class);
            if (proxy.isSupported) {
                return (ViewConfig) proxy.result;
            }
            return new ViewConfig(this);
        }
    }
}
