/*
 * A JCheck variant whose on-screen view is a GSCheckTextView. The JCheck constructor still builds
 * its CheckBox, and JCheck's parsing still writes only to that CheckBox field. getNativeView here,
 * however, hands out mNativeView.
 */
package com.base.jigsaw.view.widget.check;

import android.view.View;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.custom.GSCheckTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class JCheckTextView extends JCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the GSCheckTextView, typed as TextView, so callers see only TextView methods.
     */
    public TextView mNativeView;

    /**
     * Builds a JCheckTextView for every call unless PatchProxy reports the call as handled.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException execption) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewConfig, viewCache, execption}, this,
                    changeQuickRedirect, false, 2690,
                    new Class[]{ViewConfig.class, ViewCache.class, IJException.class}, BaseView.class);
            if (result.isSupported) {
                return (BaseView) result.result;
            }
            return new JCheckTextView(viewConfig, viewCache, execption);
        }
    }

    public JCheckTextView(ViewConfig viewConfig, ViewCache viewCache, IJException execption) {
        super(viewConfig, viewCache, execption);
        mNativeView = new GSCheckTextView(viewConfig.getContext());
    }

    @Override
    public View getNativeView() {
        return mNativeView;
    }

}
