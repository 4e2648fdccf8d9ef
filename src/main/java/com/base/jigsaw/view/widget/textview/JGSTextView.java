/*
 * Text widget drawn by a GSTextView, adding a corner radius and a left drawable to the common text
 * attributes. setAttribute stores the corner, converted from dp with DensityUtil.dip2px, and the
 * drawable name. After the base parse, onParseView applies size, background, corner, left
 * drawable, padding, ellipsize, colour, alignment and text to the native view inside one try
 * block. Any exception in that block stops the remaining steps and is reported through
 * getException(); one example is a colour string that Color.parseColor rejects.
 */
package com.base.jigsaw.view.widget.textview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.jigsaw.utils.DensityUtil;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.custom.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 自定义 TextView，支持圆角和左侧图片。
 */
public class JGSTextView extends JTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor, and every styling step writes to it.
     */
    public GSTextView mNativeView;

    /** 角度 */
    public int corner;

    /** 左边的图片 */
    public String drawableLeft;

    public JGSTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
        mNativeView = new GSTextView(viewConfig.getContext());
    }

    /**
     * Returns the measured height stored by the base class, not a value taken from the GSTextView.
     */
    @Override
    public int getComMeasuredHeight() {
        return mMeasuredHeight;
    }

    /**
     * Returns the measured width stored by the base class, not a value taken from the GSTextView.
     */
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onParseView();
        try {
            // The size is already in pixels, converted from sp in JTextView. A value of 0 keeps
            // the view's default size.
            if (mTextSize > 0) {
                mNativeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            // An empty colour keeps the current background. A bad colour string throws here and
            // skips every later step, including padding and text.
            if (!TextUtils.isEmpty(mBackgroundColor)) {
                mNativeView.setBackgroundColor(Color.parseColor(mBackgroundColor));
                // GSTextView redraws its background from these colours at each size change.
                mNativeView.setBgcDrawable(Color.parseColor(mBackgroundColor), Color.parseColor(mBackgroundColor));
            }
            // Set on every parse, so without a corner attribute the radius passed is 0.
            mNativeView.setCorner(corner);
            if (drawableLeft != null && !TextUtils.isEmpty(drawableLeft)) {
                Drawable drawable = mViewConfig.getContext().getResources().getDrawable(ResourceUtil.getDrawableId(mViewConfig.getContext(), drawableLeft));
                // Bounds are fixed at 60 by 60 pixels regardless of image size or screen density.
                // setCompoundDrawables draws only drawables whose bounds are already set, unlike
                // setCompoundDrawablesWithIntrinsicBounds.
                drawable.setBounds(0, 0, 60, 60);
                mNativeView.setCompoundDrawables(drawable, null, null, null);
            }
            mNativeView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            // The default of -1 leaves ellipsizing off. Other values index TruncateAt.values(), so
            // 2 gives END. An index past the end throws ArrayIndexOutOfBoundsException, which the
            // catch below reports.
            if (mEllipsize >= 0) {
                mNativeView.setEllipsize(TextUtils.TruncateAt.values()[mEllipsize]);
            }
            if (!TextUtils.isEmpty(mTextColor)) {
                mNativeView.setTextColor(Color.parseColor(mTextColor));
                // The two-argument GSTextView overload receives the same colour twice, in addition
                // to the standard setTextColor call.
                mNativeView.setTextColor(Color.parseColor(mTextColor), Color.parseColor(mTextColor));
            }
            // Align 0 maps to left and vertically centred, 1 to centred both ways, and 2 to right
            // and vertically centred. Any other value passes gravity 0.
            int grav = 0;
            if (getAlign() == 0) {
                grav = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else if (1 == getAlign()) {
                grav = Gravity.CENTER;
            } else if (2 == getAlign()) {
                grav = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
            mNativeView.setGravity(grav);
            // Dispatches to this class's setText, which writes straight to the native view with no
            // refresh. Empty text clears the view.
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
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2728, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike JTextView.setText, this neither updates mText nor calls refresh, so getText keeps
        // returning the attribute value.
        mNativeView.setText(text);
    }

    @Override
    public void setAttribute(int key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2730, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setAttribute(key, value);
        switch (key) {
            // The corner is given in dp. An empty value keeps the previous radius, and a
            // non-integer makes Integer.parseInt throw NumberFormatException.
            case AttrType.VIEW_TEXT_CORNER :
                if (!TextUtils.isEmpty(value)) {
                    corner = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(value));
                }
                break;
            // Empty names are ignored, so any earlier drawable name is kept.
            case AttrType.VIEW_TEXT_DRAWABLE :
                if (!TextUtils.isEmpty(value)) {
                    drawableLeft = value;
                }
                break;
            default :
                break;
        }
    }

    /**
     * Factory for this widget. It returns the PatchProxy result when the hook handles the call,
     * otherwise a new JGSTextView.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache,
            IJException exception) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewConfig, viewCache,
                exception}, this, changeQuickRedirect, false, 2731, new Class[]{ViewConfig.class,
                    ViewCache.class, IJException.class}, BaseView.class);
            if (proxyResult.isSupported) {
                return (BaseView) proxyResult.result;
            }
            return new JGSTextView(viewConfig, viewCache, exception);
        }
    }
}
