/*
 * Concrete image widget backed by a platform ImageView, which the constructor creates from the
 * config's context. The base class calls loadImage when the image-path attribute arrives. The
 * override chooses a loading route by whether the string contains "http", and it reports any
 * exception thrown during loading through getException() instead of letting it escape. The nested
 * Builder creates new instances for the widget factory.
 */
package com.base.jigsaw.view.widget.imageview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.imageloader.ImageLoader;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * FileName: JNativeImage
 * Description: 系统图片ImageView
 */

public class JNativeImage extends JImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView mImageView;

    /**
     * Kept so that each load can reach the context.
     */
    public ViewConfig viewConfig;

    public JNativeImage(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
        this.viewConfig = viewConfig;
        mImageView = new ImageView(viewConfig.getContext());
    }

    @Override
    public View getNativeView() {
        return mImageView;
    }

    @Override
    public void loadImage(String imgUrl) {
        if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 2716, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.loadImage(imgUrl);
        // Null or empty paths skip loading entirely, so the ImageView keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                // A value without "http" is treated as a resource name. For example, "ic_banner"
                // is loaded as given, and the drawable id looked up for that same name becomes the
                // placeholder. A value containing "http" takes the else branch and gets no
                // placeholder.
                if (!imgUrl.contains("http") && !imgUrl.contains("https")) {
                    ImageLoader.with(viewConfig.getContext())
                        .load(imgUrl)
                        .placeholder(ResourceUtil.getDrawableId(viewConfig.getContext(), imgUrl))
                        .into(mImageView);
                } else {
                    ImageLoader.with(viewConfig.getContext())
                        .load(imgUrl)
                        .into(mImageView);
                }
            } catch (Exception e) {
                // Exceptions from either branch are reported with JExceptionConstant.getName(2)
                // and swallowed, so the caller continues normally.
                getException()
                    .onError(JExceptionConstant.getName(2));
            }
        }
    }

    @Override
    public void onParseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only defers to the base parse. Image loading is driven by setAttribute, not by parsing.
        super.onParseView();
    }

    /**
     * Factory for this widget. It returns the PatchProxy result when the hook handles the call,
     * otherwise a new JNativeImage.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache,
            IJException exception) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewConfig, viewCache,
                exception}, this, changeQuickRedirect, false,
                2718, new Class[]{ViewConfig.class,
                    ViewCache.class, IJException.class}, BaseView.class);
            if (proxyResult.isSupported) {
                return (BaseView) proxyResult.result;
            }
            return new JNativeImage(viewConfig, viewCache, exception);
        }
    }
}
