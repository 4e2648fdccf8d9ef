/*
 * Backs the edit-text attributes collected by JEditText with a GSEditText widget. The widget is
 * created once in the constructor. On each call, getNativeView copies the inherited padding,
 * images, hint, line settings, text size, input type and colors onto it. Attributes set before a
 * call therefore appear on the returned view.
 */
package com.base.jigsaw.view.widget.editext;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.widget.custom.GSEditText;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class JNativeEditTextView extends JEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GSEditText mNativeView;

    public JNativeEditTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
        // Created eagerly, so getNativeView always configures and returns the same instance.
        mNativeView = new GSEditText(viewConfig.getContext());
    }

    @Override
    public View getNativeView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2713,new Class[]{},View.class);
        if(result.isSupported){
            return (View) result.result;
        }
        mNativeView.setRightImage(mRightImage);
        mNativeView.setFocusBackground(mBackgroundImage, mFocusBackgroundImage);
        mNativeView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mNativeView.setHint(hintContent);
        mNativeView.setSingleLine(isSingleLine);
        // A size of 0 keeps the widget's default; textSize is already in pixels, hence
        // COMPLEX_UNIT_PX.
        if (textSize > 0) {
            mNativeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // setInputType and setMaxLines run after setSingleLine, so their settings are applied
        // last.
        mNativeView.setInputType(inputType);
        mNativeView.setMaxLines(maxLines);

        // Both color strings are parsed here, and a malformed one throws IllegalArgumentException
        // from getNativeView.
        mNativeView.setHintTextColor(Color.parseColor(hintTextColor));
        mNativeView.setTextColor(Color.parseColor(textColor));
        return mNativeView;
    }
}
