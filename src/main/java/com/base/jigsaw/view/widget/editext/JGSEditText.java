/*
 * Registers an edit-text view type whose builder produces a JNativeEditTextView, not an instance
 * of this class. The class itself only forwards onParseView to JEditText, so attribute handling is
 * the one JEditText defines.
 */
package com.base.jigsaw.view.widget.editext;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class JGSEditText extends JEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JGSEditText(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    public void onParseView() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2711,new Class[]{},Void.TYPE).isSupported){
            return;
        }
        super.onParseView();

    }

    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewConfig, viewCache, exception},this,changeQuickRedirect,false,2712,new Class[]{ViewConfig.class, ViewCache.class, IJException.class},BaseView.class);
            if(result.isSupported){
                return (BaseView) result.result;
            }

            // The returned view is a sibling subclass of JEditText, so any override in JGSEditText
            // does not apply to views this builder creates.
            return new JNativeEditTextView(viewConfig, viewCache, exception);
        }
    }
}
