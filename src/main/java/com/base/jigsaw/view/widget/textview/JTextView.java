/*
 * Abstract base for text widgets that keeps the text, size, colour and ellipsize values parsed
 * from attributes for subclasses to apply. setAttribute stores these as strings or pixel sizes
 * without touching any view. Subclasses read the fields in their own onParseView and push them
 * onto their native view.
 */
package com.base.jigsaw.view.widget.textview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.utils.DensityUtil;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 抽象文本类，提供一些默认属性的设置方式
 * 包括字体大小、字体颜色、文本内容
 */

public abstract class JTextView<T extends TextView> extends BaseView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** 文字省略裁剪 */
    public int mEllipsize = -1;

    /**
     * Empty by default, and empty attribute values never replace it.
     */
    public String mText = "";

    /**
     * In pixels, with 0 meaning unset.
     */
    public int mTextSize = 0;

    /**
     * Raw colour string that subclasses later parse with Color.parseColor.
     */
    public String mTextColor = "";

    public JTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    public View getNativeView() {
        // Has no view of its own and returns the base class's view unless the patch hook answers.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2736, new Class[0], View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return super.getNativeView();
    }

    @Override
    public void setAttribute(int key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2737, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setAttribute(key, value);
        // Empty or null values are dropped for every key, so an attribute cannot clear text, size
        // or colour once set.
        if (!TextUtils.isEmpty(value)) {
            switch (key) {
                case AttrType.VIEW_TEXT_SIZE : //字体大小
                    if (!TextUtils.isEmpty(value)) {
                        // Integer.valueOf throws NumberFormatException for a non-integer size such
                        // as "14.5".
                        mTextSize =
                            DensityUtil.sp2px(mViewConfig.getContext(), Integer.valueOf(value));
                    }
                    break;
                case AttrType.VIEW_TEXT_COLOR : //字体颜色
                    if (!TextUtils.isEmpty(value)) {
                        mTextColor = value;
                    }
                    break;
                case AttrType.VIEW_TEXT : //Text
                    mText = value;
                    break;
            }
        }
    }

    public String getText() {
        return mText;
    }

    /**
     * Stores the text and refreshes only when it actually changes. JNativeTextView and JGSTextView
     * override this method to write to their own view instead.
     */
    public void setText(String txt) {
        if (PatchProxy.proxy(new Object[]{txt}, this, changeQuickRedirect, false, 2735, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.equals(txt, mText)) {
            mText = txt;
            refresh();
        }
    }
}
