/*
 * Wraps a native CheckBox as a BaseView element, which the nested Builder creates and
 * getNativeView returns. The constructor builds the box from the config's context. onParseView
 * runs BaseView's parsing first. Only when a background image name was parsed does it then put
 * that image on the box's left side in place of the standard check mark.
 */
package com.base.jigsaw.view.widget.check;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class JCheck extends BaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CheckBox checkBox;

    public Context context;

    /**
     * Returns a new JCheck for every call unless PatchProxy reports the call as handled.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException execption) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewConfig, viewCache, execption}, this,
                    changeQuickRedirect, false, 2689,
                    new Class[]{ViewConfig.class, ViewCache.class, IJException.class}, BaseView.class);
            if (result.isSupported) {
                return (BaseView) result.result;
            }
            return new JCheck(viewConfig, viewCache, execption);
        }
    }

    public JCheck(ViewConfig viewConfig, ViewCache viewCache, IJException execption) {
        super(viewConfig, viewCache, execption);
        context = viewConfig.getContext();
        checkBox = new CheckBox(context);
    }

    @Override
    public View getNativeView() {
        return checkBox;
    }

    @Override
    public void onParseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2687, new Class[0], void.class).isSupported) {
            return;
        }
        super.onParseView();
        if (checkBox != null) {
            // With no image name the CheckBox keeps its default button drawable and gets no
            // compound drawable.
            if (TextUtils.isEmpty(mBackgroundImage)) {
                return;
            }
        Drawable d = mViewConfig.getContext().getResources().getDrawable(ResourceUtil.getDrawableId(mViewConfig.getContext(), mBackgroundImage));
        // Width and height come from the parsed right and bottom padding, so zero padding yields a
        // zero-sized drawable.
        d.setBounds(0, 0, mPaddingRight, mPaddingBottom);
        checkBox.setCompoundDrawables(d, null, null, null);
        // Clearing the button drawable removes the built-in check mark, leaving the image as the
        // only visible indicator.
        checkBox.setButtonDrawable(null);
      }
    }

    @Override
    public void setAttribute(int key, String value) {
        // Adds nothing to BaseView's attribute handling beyond the PatchProxy check.
        if (PatchProxy.proxy(new Object[]{new Integer(key), value}, this, changeQuickRedirect, false, 2688,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        super.setAttribute(key, value);
    }
}
