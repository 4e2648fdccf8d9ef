/*
 * Holds the layout and style attributes of one view described by a parsed page, and turns them
 * into layout parameters for the container it is placed in. setAttribute fills the fields from
 * attribute codes and string values, converting margins and paddings from dp to pixels through the
 * context in mViewConfig. getRelativeLayoutParams, getFlexBoxLayoutParams, getLinerLayoutParams
 * and getListViewParams then read the measured size, the margins and layoutGravity. getNativeView
 * returns null here, so refresh and callers that need the Android view depend on a subclass
 * supplying it. Methods that start with a PatchProxy.proxy call return its result and skip their
 * body when it reports isSupported.
 */
package com.base.jigsaw.view.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.utils.DensityUtil;
import com.base.jigsaw.view.interfaces.IView;
import com.google.android.flexbox.FlexboxLayout;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/*
 * 基本类型
 * */
public class BaseView<T extends View> implements IView {
    /**
     * Passed to every PatchProxy.proxy call in this class; being static, it is shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int mMarginLeft;//左边距
    public int mMarginTop;//距离顶部
    public int mMarginRight;//距离右边
    public int mMarginBottom;//距离底部

    public int mPaddingLeft;//左边内边距
    public int mPaddingTop;//距离顶部内边距
    public int mPaddingRight;//距离右边内边距
    public int mPaddingBottom;//距离底部内边距

    public int mMeasuredWidth;//测量宽度
    public int mMeasuredHeight;//测量高度
    public String mBackgroundColor;//背景颜色
    public String mBackgroundImage;//图片背景
    public String mFocusBackgroundImage;//聚焦图片背景
    public int layoutGravity;//布局中的对齐方式
    public String mRightImage;//右边图标

    public int mGravity;//控件中的对齐方式

    public ViewConfig mViewConfig;//view的配置信息
    public ViewCache mViewCache;
    public ViewGroup.LayoutParams layoutParams;

    /**
     * Kept from the constructor and handed out by getException.
     */
    public IJException exception;


    /**
     * Gravity starts as left and top; only the VIEW_GRAVITY case in setAttribute changes it.
     */
    public BaseView(ViewConfig config, ViewCache viewCache, IJException exception) {
        this.mViewConfig = config;
        this.mViewCache = viewCache;
        this.exception = exception;
        mGravity = Gravity.LEFT | Gravity.TOP;
    }


    /**
     *
     * onParseView是解析view方法
     *
     */
    public void onParseView() {

    }

    /**
     * Factory shape for creating a BaseView from the same three values the constructor takes.
     */
    public interface IBuilder {
        BaseView build(ViewConfig config, ViewCache viewCache, IJException exception);
    }

    @Override
    public int getComMeasuredWidth() {
        return mMeasuredWidth;
    }


    @Override
    public int getComMeasuredHeight() {

        return mMeasuredHeight;
    }

    /**
     * Size comes from the measured width and height exactly as set, without scaling. layoutAlign
     * 0, 1 and 2 become align parent left, center in parent and align parent right.
     */
    public RelativeLayout.LayoutParams getRelativeLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0],
                RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getComMeasuredWidth(), getComMeasuredHeight());


        // layout align: 0 = left, 1 = center, 2 = right
        int align = 0;
        if (getLayoutAlign() == 0) {
            align = RelativeLayout.ALIGN_PARENT_LEFT;

        } else if (1 == getLayoutAlign()) {
            align = RelativeLayout.CENTER_IN_PARENT;
        } else if (2 == getLayoutAlign()) {
            align = RelativeLayout.ALIGN_PARENT_RIGHT;
        }
        // Any other layoutAlign value leaves align at 0, and that 0 is still passed to addRule.
        params.addRule(align);
        // Margins are already in pixels here because setAttribute converted them.
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        return params;
    }

    public FlexboxLayout.LayoutParams getFlexBoxLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2680, new Class[0],
                FlexboxLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FlexboxLayout.LayoutParams) result.result;
        }

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(getComMeasuredWidth(), getComMeasuredHeight());


        // layoutAlign 0, 1 and 2 map to alignSelf values 0, 2 and 1 respectively; any other value
        // leaves alignSelf as the params constructor set it.
        if (getLayoutAlign() == 0) {
            params.setAlignSelf(0);

        } else if (1 == getLayoutAlign()) {
            params.setAlignSelf(2);
        } else if (2 == getLayoutAlign()) {
            params.setAlignSelf(1);
        }

        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        return params;
    }

    public LinearLayout.LayoutParams getLinerLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2681, new Class[0],
                LinearLayout.LayoutParams.class);
        if (result.isSupported) {
            return (LinearLayout.LayoutParams) result.result;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getComMeasuredWidth(), getComMeasuredHeight());
        // Starts as NO_GRAVITY, so a layoutAlign outside 0 to 2 gives no horizontal gravity; for
        // example, a layoutAlign of 1 sets CENTER_HORIZONTAL.
        int gravity = Gravity.NO_GRAVITY;
        if (getLayoutAlign() == 0) {
            gravity = Gravity.LEFT;

        } else if (1 == getLayoutAlign()) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if (2 == getLayoutAlign()) {
            gravity = Gravity.RIGHT;
        }
        params.gravity = gravity;
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        return params;
    }

    public AbsListView.LayoutParams getListViewParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2682, new Class[0],
                AbsListView.LayoutParams.class);
        if (result.isSupported) {
            return (AbsListView.LayoutParams) result.result;
        }
        // Only the size is carried over, because AbsListView params take no margins; the margin
        // fields are not used here.
        return new AbsListView.LayoutParams(getComMeasuredWidth(), getComMeasuredHeight());
    }

    /**
     * Returns null in this class. Subclasses that own an Android view return it, and
     * ListViewAdapter relies on that to tell text views from image views.
     */
    public T getNativeView() {
        return null;
    }

    public void click() {

    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2683, new Class[0], void.class).isSupported) {
            return;
        }

        // Requires getNativeView to return a view, which this class by itself does not do.
        getNativeView().invalidate();
    }

    public void setAttribute(int attribute, String attributeValue) {
        if (PatchProxy.proxy(new Object[]{new Integer(attribute), attributeValue}, this, changeQuickRedirect, false,
                2684, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Numeric attributes go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException. Codes not listed fall to the empty default and are ignored.
        switch (attribute) {
            case AttrType.VIEW_WIDTH: // width
                // Width and height are stored as given, without dp conversion: "100" stays 100.
                mMeasuredWidth = Integer.parseInt(attributeValue);
                break;
            case AttrType.VIEW_HEIGHT: // height
                mMeasuredHeight = Integer.parseInt(attributeValue);
                break;
            case AttrType.VIEW_BACKGROUND: // background color
                mBackgroundColor = attributeValue;
                break;
            case AttrType.VIEW_BACKGROUND_IMAGE: // background image
                mBackgroundImage = attributeValue;
                break;
            case AttrType.VIEW_FOCUS_BACKGROUND_IMAGE: // focus background image
                mFocusBackgroundImage = attributeValue;
                break;
            case AttrType.VIEW_GRAVITY: // gravity
                // Parsed as a plain integer, so the string must already hold the combined Gravity
                // flags as a number.
                mGravity = Integer.parseInt(attributeValue);
                break;
            case AttrType.VIE_LAYOUT_GRAVITY: // layout gravity
                // This field is what getAlign and getLayoutAlign return, and it picks the
                // alignment in each layout-params builder.
                layoutGravity = Integer.parseInt(attributeValue);
                break;
            case AttrType.VIEW_RIGHT_IMAGE: // right image
                mRightImage = attributeValue;
                break;

            case AttrType.VIEW_LEFT: // margin left
                // Margins and paddings, unlike width and height, are read as dp and converted: "8"
                // becomes dip2px(context, 8) pixels, which depends on the screen density of
                // mViewConfig's context.
                mMarginLeft = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_BOTTOM: // margin bottom
                mMarginBottom = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_RIGHT: // margin right
                mMarginRight = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_TOP: // margin top
                mMarginTop = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_PADDING_LEFT: // padding left
                mPaddingLeft = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_PADDING_BOTTOM: // padding bottom
                mPaddingBottom = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_PADDING_RIGHT: // padding right
                mPaddingRight = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;
            case AttrType.VIEW_PADDING_TOP: // padding top
                mPaddingTop = DensityUtil.dip2px(mViewConfig.getContext(), Integer.parseInt(attributeValue));
                break;

            default:
        }
    }


    /**
     * Same value as getLayoutAlign; both read layoutGravity.
     */
    public int getAlign() {
        return layoutGravity;
    }


    public int getLayoutAlign() {
        return layoutGravity;
    }


    public IJException getException() {
        return exception;
    }
}
