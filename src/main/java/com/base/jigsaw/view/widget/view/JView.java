/*
 * Wraps a bare View made for the config's context; after the superclass parse, the inherited
 * padding and background fields are applied to it, and Builder creates one from a config, view
 * cache and error receiver.
 */
package com.base.jigsaw.view.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * The "view" type: a plain View (a divider, spacer or box) with size, margins, padding and a
 * background colour or image.
 */
public class JView extends BaseView {

    public View view;

    public Context context;

    public JView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
        context = viewConfig.getContext();
        view = new View(context);
    }

    @Override
    public View getNativeView() {
        return view;
    }

    @Override
    public void onParseView() {
        super.onParseView();
        view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
        // IllegalArgumentException on anything else, so a bad colour stops the parse here.
        if (!TextUtils.isEmpty(mBackgroundColor)) {
            view.setBackgroundColor(Color.parseColor(mBackgroundColor));
        }
        // The image is applied after the colour and replaces it when both are given; its name is
        // looked up as a drawable of the app.
        if (!TextUtils.isEmpty(mBackgroundImage)) {
            view.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, mBackgroundImage)));
        }
    }

    public static class Builder implements IBuilder {
        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JView(viewConfig, viewCache, exception);
        }
    }
}
