/*
 * Text widget backed by a plain platform TextView, which the constructor builds.
 * JTextView.setAttribute collects the text attributes. After the base parse, onParseView applies
 * size, padding, background colour, ellipsize, text colour, alignment and text to the TextView
 * inside one try block, reporting any exception through getException(). Its setText override
 * writes directly to the TextView.
 */
package com.base.jigsaw.view.widget.textview;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * FileName: JNativeTextView
 * Description: 基于系统 TextView 的文本框
 */

public class JNativeTextView extends JTextView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView mNativeView;

    public JNativeTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
        mNativeView = new TextView(viewConfig.getContext());
    }

    /**
     * Returns the measured size stored by the base class rather than the TextView's own
     * measurement.
     */
    @Override
    public int getComMeasuredHeight() {
        return mMeasuredHeight;
    }

    @Override
    public int getComMeasuredWidth() {
        return mMeasuredWidth;
    }

    @Override
    public View getNativeView() {
        return mNativeView;
    }

    @Override
    public void onParseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onParseView();
        try {
            // mTextSize is already in pixels from sp2px. Zero keeps the TextView's default size.
            if (mTextSize > 0) {
                mNativeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            // Padding is applied before any colour is parsed, so it still takes effect when a
            // colour string later fails.
            mNativeView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            if (!TextUtils.isEmpty(mBackgroundColor)) {
                mNativeView.setBackgroundColor(Color.parseColor(mBackgroundColor));
            }
            // The default of -1 leaves ellipsizing off. Otherwise the value is a TruncateAt
            // ordinal, so 0 gives START and 2 gives END. An out-of-range value throws and is
            // caught below.
            if (mEllipsize >= 0) {
                mNativeView.setEllipsize(TextUtils.TruncateAt.values()[mEllipsize]);
            }
            if (!TextUtils.isEmpty(mTextColor)) {
                mNativeView.setTextColor(Color.parseColor(mTextColor));
            }
            // Align 0 means left and vertically centred, 1 means centred, and 2 means right and
            // vertically centred. Other values leave gravity at 0.
            int grav = 0;
            if (getAlign() == 0) {
                grav = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else if (1 == getAlign()) {
                grav = Gravity.CENTER;
            } else if (2 == getAlign()) {
                grav = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
            mNativeView.setGravity(grav);
            // Empty mText is shown as an empty string, which clears any text set earlier.
            if (!TextUtils.isEmpty(mText)) {
                setText(mText);
            } else {
                setText("");
            }
        } catch (Exception e) {
            getException().onError(JExceptionConstant.getName(2));
        }
    }

    @Override
    public void setText(String text) {
        // Writes only to the TextView. mText and refresh are left alone, unlike JTextView.setText.
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2732, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mNativeView.setText(text);
    }

    /**
     * Factory for this widget. It returns the PatchProxy result when the hook handles the call,
     * otherwise a new JNativeTextView.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache,
            IJException exception) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewConfig, viewCache,
                exception}, this, changeQuickRedirect, false, 2734, new Class[]{ViewConfig.class,
                    ViewCache.class, IJException.class}, BaseView.class);
            if (proxyResult.isSupported) {
                return (BaseView) proxyResult.result;
            }
            return new JNativeTextView(viewConfig, viewCache, exception);
        }
    }
}
