/*
 * Shows a configured element as a native Android Button that the nested Builder creates from a
 * ViewConfig, ViewCache and IJException. onParseView first lets JTextView parse the attributes. It
 * then copies the parsed colours, text, alignment and background image onto the Button that
 * getNativeView returns.
 */
package com.base.jigsaw.view.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.textview.JTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class JButton extends JTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each build call returns a fresh JButton, unless PatchProxy reports the call as handled, in
     * which case its result is returned instead.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException execption) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewConfig, viewCache, execption}, this,
                    changeQuickRedirect, false, 2686,
                    new Class[]{ViewConfig.class, ViewCache.class, IJException.class}, BaseView.class);
            if (result.isSupported) {
                return (BaseView) result.result;
            }
            return new JButton(viewConfig, viewCache, execption);
        }
    }

    /**
     * Built from the config's context in the constructor and handed out by getNativeView, so every
     * setting below lands on this Button.
     */
    public Button button;

    public Context context;

    public JButton(ViewConfig viewConfig, ViewCache viewCache, IJException execption) {
        super(viewConfig, viewCache, execption);
        button = new Button(viewConfig.getContext());
        context = viewConfig.getContext();
    }

    @Override
    public View getNativeView() {
        return button;
    }

    @Override
    public void onParseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2685, new Class[0], void.class).isSupported) {
            return;
        }
        super.onParseView();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed colour propagates out of onParseView.
        if(!TextUtils.isEmpty(mBackgroundColor)){
            button.setBackgroundColor(Color.parseColor(mBackgroundColor));
        }
        if(!TextUtils.isEmpty(mTextColor)){
            button.setTextColor(Color.parseColor(mTextColor)); }
        // align: 0 = left, 1 = center, 2 = right
        int gravity = Gravity.NO_GRAVITY;
        // Any value other than 0, 1 or 2 matches no branch and keeps NO_GRAVITY.
        if(getAlign() == 0){
            gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        } else if(1 == getAlign()){
            gravity = Gravity.CENTER;
        } else if(2 == getAlign()){
            gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }
        if(!TextUtils.isEmpty(mText)){
            button.setText(mText);
        }
        button.setGravity(gravity);
        // This runs after the colour step, and setBackground replaces the background drawable, so
        // when both are given the image wins.
        if(!TextUtils.isEmpty(mBackgroundImage)){
            button.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context,mBackgroundImage)));
        }

    }
}
