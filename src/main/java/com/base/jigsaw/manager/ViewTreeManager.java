/*
 * Turns a parsed page description (a PageBean holding nested ComponentBean nodes) into a live
 * Android view hierarchy and can install it as an Activity's content. loadViewAsync takes the page
 * from ViewCache and stores the event handler and config. createPageTree then makes a vertical
 * LinearLayout root and walks the node tree: a node whose type contains "container" becomes a
 * RelativeLayout, LinearLayout or FlexboxLayout through parserContainer, and any other node goes
 * to parserComponent. parserComponent asks the builder registered for that type in mBuilders for a
 * BaseView, feeds it attributes, binds its action through EventManager and adds its native view to
 * the parent. Each built component is recorded by id in this instance's methodHashMap and in the
 * static baseViewList shared by all instances, and destroyView undoes both; sizes and margins
 * arrive as strings that are "match_parent", "wrap_content" or integer dp counts.
 */
package com.base.jigsaw.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.event.EventManager;
import com.base.jigsaw.event.IEvent;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.jigsaw.parser.parserbean.ComponentBean;
import com.base.jigsaw.parser.parserbean.LayoutMarginBean;
import com.base.jigsaw.parser.parserbean.LayoutStyleBean;
import com.base.jigsaw.parser.parserbean.PageBean;
import com.base.jigsaw.utils.DensityUtil;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.button.JButton;
import com.base.jigsaw.view.widget.check.JCheck;
import com.base.jigsaw.view.widget.check.JCheckTextView;
import com.base.jigsaw.view.widget.editext.JGSEditText;
import com.base.jigsaw.view.widget.imageview.JNativeImage;
import com.base.jigsaw.view.widget.listview.JListView;
import com.base.jigsaw.view.widget.textview.JCountDownTextView;
import com.base.jigsaw.view.widget.textview.JGSTextView;
import com.base.jigsaw.view.widget.textview.JNativeTextView;
import com.base.jigsaw.view.widget.view.JView;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 构造页面树
 */
public class ViewTreeManager {
    /**
     * Overwritten by every getInstance call and read back by getViewManager, so it refers to the
     * most recently created manager, not necessarily the one that built the page currently shown.
     */
    public static ViewTreeManager viewManager;

    /**
     * A single map shared by every instance; getPageTree hands out this same object whichever
     * manager it is called on.
     */
    public static Map<String, Object> pageTree = new HashMap<>();

    /**
     * Maps a component id to its built view and is filled by parserComponent for pages built by
     * any instance; a second component whose id is already present replaces the earlier entry.
     */
    public static Map<String, BaseView> baseViewList = new HashMap<>();

    /**
     * Returns the static map object itself, so a caller that changes it changes what destroyView
     * later prunes.
     */
    public static Map<String, BaseView> getBaseViewList() {
        return baseViewList;
    }

    /**
     * Replaces the shared map for all instances: later parserComponent calls write into the new
     * map and destroyView removes ids from it, while entries left in the old map are no longer
     * reached through this class.
     */
    public static void setBaseViewList(Map<String, BaseView> baseViewList) {
        ViewTreeManager.baseViewList = baseViewList;
    }

    //jview构造列表
    public final HashMap<String, BaseView.IBuilder> mBuilders = new HashMap<>();

    //组件id与json数据的映射，用于事件绑定
    public final HashMap<String, ComponentBean> methodHashMap;

    /**
     * Passed to EventManager.bindEvent for each component that has an action; loadViewAsync sets
     * it before building, so a tree built by calling createPageTree directly binds whatever value
     * was stored last, possibly null.
     */
    public IEvent iEvent;
    /**
     * Read by createPageTree when it starts the walk and passed to every builder; loadViewAsync
     * sets it first, so calling createPageTree without it uses the previous value or null.
     */
    public ViewConfig viewConfig;
    /**
     * Optional error sink: errors are reported only when it is non-null, and createView also hands
     * it to every builder it calls; set it through setException before loading a page.
     */
    public IJException exception;

    /**
     * Registers the ten built-in node types under the exact "type" strings of the page JSON, so a
     * type spelled differently, for example "Text" instead of "text", finds no builder and that
     * component is dropped by createView.
     */
    public ViewTreeManager() {
        // 注册jview构造器
        mBuilders.put("view", new JView.Builder());
        mBuilders.put("text", new JNativeTextView.Builder());
        mBuilders.put("image", new JNativeImage.Builder());
        mBuilders.put("button", new JButton.Builder());
        mBuilders.put("gsText", new JGSTextView.Builder());
        mBuilders.put("gsEdiText", new JGSEditText.Builder());
        mBuilders.put("check", new JCheck.Builder());
        mBuilders.put("gsCheckText", new JCheckTextView.Builder());
        mBuilders.put("listView", new JListView.Builder());
        mBuilders.put("countDownText", new JCountDownTextView.Builder());

        // 用来做事件绑定
        methodHashMap = new HashMap<>();
    }

    // 每次调用都会创建新的实例
    public static ViewTreeManager getInstance() {
        // Each call replaces the static viewManager; per-instance state (builders, methodHashMap,
        // iEvent, viewConfig, exception) starts fresh, while the static maps and the static popup
        // carry over between instances.
        return viewManager = new ViewTreeManager();
    }

    /**
     * Returns a plain Dialog for the given context, with no content view and no page tree
     * attached.
     */
    public Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    /**
     * @desc 构造页面树
     */
    public LinearLayout createPageTree(Context context, PageBean pageBean) {
        //初始化根布局
        LinearLayout rootView = initRootLayout(context, parserWidth(context, pageBean.getPageWidth()),
                parserHeight(context, pageBean.getPageHeight()));
        //创建视图树
        createViewTree(viewConfig, context, rootView, pageBean);
        // By this point every node is attached, since each container is added to its parent only
        // after its own children; the caller decides where the root goes, and loadViewAsync makes
        // it the Activity content.
        return rootView;
    }

    /**
     * Sizes a popup from the page's width and height strings but sets no content view on it, so
     * the page tree has to be placed in it separately.
     */
    public PopupWindow createPopupWindow(Context context, PageBean pageBean) {
        // Same conversion as the root layout: pageWidth "300" becomes dip2px(context, 300) pixels,
        // and a missing or empty value becomes WRAP_CONTENT.
        int width = parserWidth(context, pageBean.getPageWidth());
        int height = parserHeight(context, pageBean.getPageHeight());
        // When the window service is unavailable no popup is made, and null is both stored in the
        // static field and returned.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        PopupWindow popupWindow = null;
        if (wm != null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setBackgroundDrawable(null);
            // Not focusable but touchable: touches reach the popup while key focus stays with the
            // window underneath, and touches outside it are also delivered to the popup.
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // Overwrites the static popup even with null, so getPopupWindow reports the result of the
        // latest call here unless setPopupWindow is called afterwards.
        setPopupWindow(popupWindow);
        return popupWindow;
    }

    /**
     * @desc 创建视图树
     */
    private void createViewTree(ViewConfig viewConfig, Context context, LinearLayout rootView, PageBean pageBean) {
        // Only the top node's type is checked here; a null or empty type reports the name for
        // error code 1 through the exception sink and leaves the root layout empty.
        final String nodeType = pageBean.getPageContent().getType();
        if (nodeType == null || TextUtils.isEmpty(nodeType)) {
            if (exception != null) {
                exception.onError(JExceptionConstant.getName(1));
            }
        } else {
            // Any type containing "container" anywhere counts as a container, so
            // "container_linearLayout" and also a name like "my_container" go to parserContainer,
            // the latter ending up as a FlexboxLayout through its default branch; every other type
            // is built as a single component.
            if (nodeType.contains("container")) {
                parserContainer(viewConfig, rootView, context, nodeType, pageBean.getPageContent());
            } else {
                parserComponent(viewConfig, rootView, context, pageBean.getPageContent());
            }
        }
    }

    /**
     * 初始化根布局
     *
     * @param context 上下文
     * @return LinearLayout
     */
    private LinearLayout initRootLayout(Context context, int pageWidth, int pageHeight) {
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(pageWidth, pageHeight);
        LinearLayout rootLayout = new LinearLayout(context);
        // Vertical with centered gravity, so a single top-level node is centered within the page
        // area.
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setLayoutParams(rootLayoutParams);
        return rootLayout;
    }

    /**
     * 转换width
     *
     * @param pageWidth match_parent|wrap_content|dp数值
     * @return 像素宽度或布局常量
     */
    private int parserWidth(Context context, String pageWidth) {
        // Accepts exactly "match_parent", "wrap_content" or a plain integer of dp; null or empty
        // falls back to WRAP_CONTENT. Example: "match_parent" returns -1 (MATCH_PARENT) and
        // "wrap_content" returns -2 (WRAP_CONTENT).
        if (pageWidth != null && !TextUtils.isEmpty(pageWidth)) {
            if (pageWidth.equals("match_parent")) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (pageWidth.equals("wrap_content")) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Any other text must parse as an int: "120" gives dip2px(context, 120), while
                // "120dp" or "12.5" makes Integer.parseInt throw NumberFormatException, which ends
                // the whole build.
                return DensityUtil.dip2px(context, Integer.parseInt(pageWidth));
            }
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * 转换height
     *
     * @param pageHeight match_parent|wrap_content|dp数值
     * @return 像素高度或布局常量
     */
    private int parserHeight(Context context, String pageHeight) {
        // Same rules as parserWidth, applied to heights.
        if (pageHeight != null && !TextUtils.isEmpty(pageHeight)) {
            if (pageHeight.equals("match_parent")) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (pageHeight.equals("wrap_content")) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // A negative string such as "-1" is also handed to dip2px here rather than being
                // mapped to a layout constant; only the two exact words above produce constants.
                return DensityUtil.dip2px(context, Integer.parseInt(pageHeight));
            }
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 生成相关的子容器
     * container_flexBoxLayout
     * container_relativeLayout
     * container_linearLayout
     * 未设置的容器类型按照FlexBoxLayout
     * <p>
     * 第一步：设置布局参数、margin和style
     * 第二步：添加子节点
     * 第三步：把容器添加到父布局
     */
    private void parserContainer(ViewConfig viewConfig, ViewGroup rootView, Context context, String type, ComponentBean componentBean) {
        // A null node adds nothing to the parent; containers size themselves from layoutWidth and
        // layoutHeight, which are separate fields from the width and height that parserComponent
        // reads for plain components.
        if (componentBean == null) return;
        int width = parserWidth(context, componentBean.getLayoutWidth());
        int height = parserHeight(context, componentBean.getLayoutHeight());
        ViewGroup viewGroup = null;
        // type is the node's own type string, already known to contain "container"; anything other
        // than the two exact names below, including "container_flexBoxLayout" itself, builds a
        // FlexboxLayout.
        switch (type) {
            case "container_relativeLayout":
                viewGroup = new RelativeLayout(context);
                RelativeLayout relativeLayout = (RelativeLayout) viewGroup;
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
                parserRelativeLayoutMargin(context, relativeLayoutParams, componentBean.getLayoutMargin());
                parserRelativeLayoutStyle(context, relativeLayout, componentBean.getLayoutStyle());
                // Params are stored on the view itself, so the addView at the end of this method
                // attaches the group with them.
                viewGroup.setLayoutParams(relativeLayoutParams);
                break;
            case "container_linearLayout":
                viewGroup = new LinearLayout(context);
                LinearLayout linearLayout = (LinearLayout) viewGroup;
                LinearLayout.LayoutParams linearLayoutlayoutParams = new LinearLayout.LayoutParams(width, height);
                parserLinearLayoutMargin(context, linearLayoutlayoutParams, componentBean.getLayoutMargin());
                parserLinearLayoutStyle(context, linearLayout, componentBean.getLayoutStyle());
                viewGroup.setLayoutParams(linearLayoutlayoutParams);
                break;
            case "container_flexBoxLayout":
            default:
                viewGroup = new FlexboxLayout(context);
                FlexboxLayout flexboxLayout = (FlexboxLayout) viewGroup;
                FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(width, height);
                parserFlexBoxLayoutMargin(context, flexboxLayoutParams, componentBean.getLayoutMargin());
                parserFlexBoxLayoutStyle(context, flexboxLayout, componentBean.getLayoutStyle());
                viewGroup.setLayoutParams(flexboxLayoutParams);
                break;
        }


        // Children are visited in list order, so later entries are added after earlier ones;
        // containers recurse with this group as their parent, and everything else, including a
        // child with a null type, goes to parserComponent, where a type without a builder is
        // dropped.
        List<ComponentBean> children = componentBean.getChildren();
        if (children != null && !children.isEmpty()) {
            for (int x = 0; x < children.size(); x++) {
                String childrenType = children.get(x).getType();
                if (childrenType != null && childrenType.contains("container")) {
                    parserContainer(viewConfig, viewGroup, context, childrenType, children.get(x));
                } else {
                    parserComponent(viewConfig, viewGroup, context, children.get(x));
                }
            }
        }

        // The group is attached only after all its children, so a whole subtree is complete when
        // it joins the parent; a null or empty child list still attaches an empty container.
        rootView.addView(viewGroup);
    }

    /**
     * A missing LayoutMarginBean leaves the params' margins as constructed, while a missing side
     * within it counts as "0". Example: only margin_top "8" gives setMargins(dip2px(0), dip2px(8),
     * dip2px(0), dip2px(0)), in left, top, right, bottom order.
     */
    private void parserFlexBoxLayoutMargin(Context context, final FlexboxLayout.LayoutParams flexboxLayoutParams, LayoutMarginBean layoutMargin) {
        if (layoutMargin == null) return;
        String margin_top = layoutMargin.getMargin_top() == null ? "0" : layoutMargin.getMargin_top();
        String margin_bottom = layoutMargin.getMargin_bottom() == null ? "0" : layoutMargin.getMargin_bottom();
        String margin_left = layoutMargin.getMargin_left() == null ? "0" : layoutMargin.getMargin_left();
        String margin_right = layoutMargin.getMargin_right() == null ? "0" : layoutMargin.getMargin_right();
        // Each side string must be a plain integer, since Integer.parseInt throws
        // NumberFormatException for text such as "8dp".
        flexboxLayoutParams.setMargins(
                DensityUtil.dip2px(context, Integer.parseInt(margin_left)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_top)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_right)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_bottom))
        );

    }

    /**
     * A null style leaves the FlexboxLayout as constructed; otherwise each of the four flex
     * properties below is set, with a missing or unknown value falling back to FLEX_START or ROW.
     */
    private void parserFlexBoxLayoutStyle(Context context, final FlexboxLayout flexboxLayout, LayoutStyleBean layoutStyle) {
        if (layoutStyle == null) return;

        /* 设置了正常的Layout_align */
        if (layoutStyle.getLayoutAlign() == null) {
            flexboxLayout.setAlignItems(AlignItems.FLEX_START);
        } else {
            // Strings are matched exactly and case-sensitively: "center" gives AlignItems.CENTER,
            // while "Center" or "space_between" falls to FLEX_START.
            switch (layoutStyle.getLayoutAlign()) {
                case "flex_start":
                    flexboxLayout.setAlignItems(AlignItems.FLEX_START);
                    break;
                case "flex_end":
                    flexboxLayout.setAlignItems(AlignItems.FLEX_END);
                    break;
                case "center":
                    flexboxLayout.setAlignItems(AlignItems.CENTER);
                    break;
                case "baseline":
                    flexboxLayout.setAlignItems(AlignItems.BASELINE);
                    break;
                case "stretch":
                    flexboxLayout.setAlignItems(AlignItems.STRETCH);
                    break;
                default:
                    flexboxLayout.setAlignItems(AlignItems.FLEX_START);
                    break;
            }
        }
        //Flex主轴方向
        if (layoutStyle.getLayoutDirection() == null) {
            flexboxLayout.setFlexDirection(FlexDirection.ROW);
        } else {
            // Direction words here are flex terms; "vertical", the word the LinearLayout style
            // uses, is unknown here and gives ROW.
            switch (layoutStyle.getLayoutDirection()) {
                case "row":
                    flexboxLayout.setFlexDirection(FlexDirection.ROW);
                    break;
                case "row_reverse":
                    flexboxLayout.setFlexDirection(FlexDirection.ROW_REVERSE);
                    break;
                case "column":
                    flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
                    break;
                case "column_reverse":
                    flexboxLayout.setFlexDirection(FlexDirection.COLUMN_REVERSE);
                    break;
                default:
                    flexboxLayout.setFlexDirection(FlexDirection.ROW);
                    break;
            }
        }
        //Flex子项主轴对齐方式
        if (layoutStyle.getLayoutJustifyContent() == null) {
            flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);
        } else {
            // "space_evenly" is accepted for justify-content here but not for align-content below.
            switch (layoutStyle.getLayoutJustifyContent()) {
                case "flex_start":
                    flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);
                    break;
                case "flex_end":
                    flexboxLayout.setJustifyContent(JustifyContent.FLEX_END);
                    break;
                case "center":
                    flexboxLayout.setJustifyContent(JustifyContent.CENTER);
                    break;
                case "space_between":
                    flexboxLayout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
                    break;
                case "space_around":
                    flexboxLayout.setJustifyContent(JustifyContent.SPACE_AROUND);
                    break;
                case "space_evenly":
                    flexboxLayout.setJustifyContent(JustifyContent.SPACE_EVENLY);
                    break;
                default:
                    flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);
                    break;
            }
        }
        //Flex多轴线对齐方式
        if (layoutStyle.getLayoutAlignContent() == null) {
            flexboxLayout.setAlignContent(AlignContent.FLEX_START);
        } else {
            // Example: align-content "space_evenly" is not in this list and becomes FLEX_START,
            // while "stretch" is accepted here though not for justify-content.
            switch (layoutStyle.getLayoutAlignContent()) {
                case "flex_start":
                    flexboxLayout.setAlignContent(AlignContent.FLEX_START);
                    break;
                case "flex_end":
                    flexboxLayout.setAlignContent(AlignContent.FLEX_END);
                    break;
                case "center":
                    flexboxLayout.setAlignContent(AlignContent.CENTER);
                    break;
                case "space_between":
                    flexboxLayout.setAlignContent(AlignContent.SPACE_BETWEEN);
                    break;
                case "space_around":
                    flexboxLayout.setAlignContent(AlignContent.SPACE_AROUND);
                    break;
                case "stretch":
                    flexboxLayout.setAlignContent(AlignContent.STRETCH);
                    break;
                default:
                    flexboxLayout.setAlignContent(AlignContent.FLEX_START);
                    break;
            }

        }
        // The background image is applied before the color, so when both are given
        // setBackgroundColor runs last and its color replaces the image as the view's background.
        String backGroundImage = layoutStyle.getLayoutBackgroundImage();
        if (backGroundImage != null && !TextUtils.isEmpty(backGroundImage)) {
            flexboxLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, backGroundImage)));
        }
        String backgroundColor = layoutStyle.getLayoutBackgroundColor();
        if (backgroundColor != null && !TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a set of color
            // names; any other text throws IllegalArgumentException out of the build.
            flexboxLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }

    }

    /**
     * RelativeLayout 布局
     * 处理对齐和background字段
     *
     * @param relativeLayout
     * @param layoutStyle
     */

    private void parserRelativeLayoutStyle(Context context, final RelativeLayout relativeLayout, LayoutStyleBean layoutStyle) {

        // A null style leaves the RelativeLayout as constructed; otherwise its gravity is set in
        // every case, LEFT by default.
        if (layoutStyle == null) return;

        /* 设置了正常的Layout_align */
        if (layoutStyle.getLayoutAlign() == null) {
            relativeLayout.setGravity(Gravity.LEFT);
        } else {
            // Only "center" and "right" are recognized, so flex-style values such as "flex_end" or
            // "flex_start" give LEFT.
            switch (layoutStyle.getLayoutAlign()) {
                case "center":
                    relativeLayout.setGravity(Gravity.CENTER);
                    break;
                case "right":
                    relativeLayout.setGravity(Gravity.RIGHT);
                    break;
                default:
                    relativeLayout.setGravity(Gravity.LEFT);
                    break;
            }
        }
        //设置背景图资源
        String backGroundImage = layoutStyle.getLayoutBackgroundImage();
        // As in the flexbox case, a color given alongside an image is applied last and replaces
        // it.
        if (backGroundImage != null && !TextUtils.isEmpty(backGroundImage)) {
            relativeLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, backGroundImage)));
        }
        //设置背景颜色
        String backgroundColor = layoutStyle.getLayoutBackgroundColor();
        if (backgroundColor != null && !TextUtils.isEmpty(backgroundColor)) {
            relativeLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    /**
     * 设置RelativeLayout·margin
     * 设置四个方向的margin：Margin_left margin_top margin_right margin_bottom
     */
    private void parserRelativeLayoutMargin(Context context, final RelativeLayout.LayoutParams relativeLayoutParams, LayoutMarginBean layoutMargin) {
        // Same defaulting and the same left, top, right, bottom order as the flexbox margins.
        if (layoutMargin == null) return;
        String margin_top = layoutMargin.getMargin_top() == null ? "0" : layoutMargin.getMargin_top();
        String margin_bottom = layoutMargin.getMargin_bottom() == null ? "0" : layoutMargin.getMargin_bottom();
        String margin_left = layoutMargin.getMargin_left() == null ? "0" : layoutMargin.getMargin_left();
        String margin_right = layoutMargin.getMargin_right() == null ? "0" : layoutMargin.getMargin_right();
        relativeLayoutParams.setMargins(
                DensityUtil.dip2px(context, Integer.parseInt(margin_left)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_top)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_right)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_bottom))
        );

    }

    /**
     * 设置LinearLayout的margin
     * 1.设置四个方向的margin：Margin_left margin_top margin_right margin_bottom
     */
    private void parserLinearLayoutMargin(Context context, final LinearLayout.LayoutParams linearLayoutParams, LayoutMarginBean layoutMargin) {
        // Same defaulting and the same left, top, right, bottom order as the flexbox margins,
        // applied to LinearLayout params.
        if (layoutMargin == null) return;
        String margin_top = layoutMargin.getMargin_top() == null ? "0" : layoutMargin.getMargin_top();
        String margin_bottom = layoutMargin.getMargin_bottom() == null ? "0" : layoutMargin.getMargin_bottom();
        String margin_left = layoutMargin.getMargin_left() == null ? "0" : layoutMargin.getMargin_left();
        String margin_right = layoutMargin.getMargin_right() == null ? "0" : layoutMargin.getMargin_right();
        linearLayoutParams.setMargins(
                DensityUtil.dip2px(context, Integer.parseInt(margin_left)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_top)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_right)),
                DensityUtil.dip2px(context, Integer.parseInt(margin_bottom))
        );

    }


    /**
     * LinearLayout 布局
     * 处理方向、对齐和background字段
     *
     * @param linearLayout
     * @param layoutStyle
     */
    private void parserLinearLayoutStyle(Context context, final LinearLayout linearLayout, LayoutStyleBean layoutStyle) {
        if (layoutStyle == null) return;
        /*
         * 1.布局方向
         * <p>
         * orientation `default` is horizontal
         * <p>
         * 2.布局类型
         * <p>
         * Gravity `default` is LEFT
         */
        String layoutDirection = layoutStyle.getLayoutDirection();
        // Only "vertical" changes the orientation away from horizontal; "horizontal", a null value
        // and unknown words such as "column" all give HORIZONTAL.
        if (layoutDirection != null) {
            if (layoutDirection.equals("vertical")) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            } else if (layoutDirection.equals("horizontal")) {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        } else {
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        /* 设置了正常的Layout_align */
        String layoutAlign = layoutStyle.getLayoutAlign();
        // Same alignment vocabulary as the RelativeLayout case: "center", "right", and LEFT for
        // anything else, including null.
        if (layoutAlign != null) {
            if (layoutAlign.equals("center")) {
                linearLayout.setGravity(Gravity.CENTER);
            } else if (layoutAlign.equals("right")) {
                linearLayout.setGravity(Gravity.RIGHT);
            } else {
                linearLayout.setGravity(Gravity.LEFT);
            }
        } else {
            linearLayout.setGravity(Gravity.LEFT);
        }
        //设置背景图
        String backGroundImage = layoutStyle.getLayoutBackgroundImage();
        // Image first, then color, so a color replaces an image set just before it.
        if (backGroundImage != null && !TextUtils.isEmpty(backGroundImage)) {
            linearLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, backGroundImage)));
        }
        //设置背景颜色
        String backgroundColor = layoutStyle.getLayoutBackgroundColor();
        if (backgroundColor != null && !TextUtils.isEmpty(backgroundColor)) {
            linearLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    /**
     * 解析component
     * <p>
     * type
     * size
     * margin
     * padding
     * style
     */
    private void parserComponent(ViewConfig viewConfig, ViewGroup rootView, Context context, ComponentBean componentBean) {
        // A null view means the type had no builder or building failed; the component is then
        // dropped with nothing recorded, no event bound and no error reported here.
        BaseView view = createView(viewConfig, componentBean.getType(), exception);
        if (view != null) {
            // The component id becomes the native view's tag and the key in methodHashMap; a
            // repeated id overwrites the earlier JSON entry while both views keep the same tag.
            view.getNativeView().setTag(componentBean.getId());//设置tag
            methodHashMap.put(componentBean.getId(), componentBean);//存json数据

            // 设置宽高
            view.setAttribute(AttrType.VIEW_WIDTH, String.valueOf(parserWidth(context, componentBean.getWidth())));
            // Sizes are passed as strings of the converted ints, so width "match_parent" becomes
            // "-1" and "100" becomes the string form of dip2px(context, 100).
            view.setAttribute(AttrType.VIEW_HEIGHT, String.valueOf(parserHeight(context, componentBean.getHeight())));

            // 设置margin
            view.setAttribute(AttrType.VIEW_LEFT, componentBean.getMargin().getMarginLeft());
            // Margin and padding strings are passed through unconverted, unlike width and height;
            // each component needs both a margin and a padding object, since their getters are
            // used directly.
            view.setAttribute(AttrType.VIEW_TOP, componentBean.getMargin().getMarginTop());
            view.setAttribute(AttrType.VIEW_RIGHT, componentBean.getMargin().getMarginRight());
            view.setAttribute(AttrType.VIEW_BOTTOM, componentBean.getMargin().getMarginBottom());

            //设置Padding
            view.setAttribute(AttrType.VIEW_PADDING_LEFT, componentBean.getPadding().getPaddingLeft());
            view.setAttribute(AttrType.VIEW_PADDING_TOP, componentBean.getPadding().getPaddingTop());
            view.setAttribute(AttrType.VIEW_PADDING_RIGHT, componentBean.getPadding().getPaddingRight());
            view.setAttribute(AttrType.VIEW_PADDING_BOTTOM, componentBean.getPadding().getPaddingBottom());

            // 设置view相对布局类型
            view.setAttribute(AttrType.VIE_LAYOUT_GRAVITY, String.valueOf(parserLayoutGravity(componentBean)));

            // Reached only with a type that had a builder, so the type is non-null; every
            // constructor-registered type except "image" takes the first branch, and a type added
            // to mBuilders elsewhere reaches default with only the common attributes.
            switch (componentBean.getType()) {
                case "text":
                case "gsText":
                case "view":
                case "button":
                case "listView":
                case "countDownText":
                case "gsEdiText":
                case "check":
                case "gsCheckText":
                    //设置文本对齐方式
                    view.setAttribute(AttrType.VIEW_GRAVITY, String.valueOf(parserGravity(componentBean)));
                    // 解析背景颜色
                    String backgroundColor = componentBean.getViewStyle() == null ? null : componentBean.getViewStyle().getBackgroundColor();
                    // TextUtils.isEmpty treats null as empty, which also covers a missing
                    // viewStyle.
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        view.setAttribute(AttrType.VIEW_BACKGROUND, backgroundColor);
                    }
                    // 解析背景图片
                    String backgroundImage = componentBean.getViewStyle() == null ? null : componentBean.getViewStyle().getBackgroundImage();
                    if (!TextUtils.isEmpty(backgroundImage)) {
                        view.setAttribute(AttrType.VIEW_BACKGROUND_IMAGE, backgroundImage);
                    }
                    //解析按钮获取焦点后的背景图片
                    String foucsImage = componentBean.getViewStyle() == null ? null : componentBean.getViewStyle().getFocusBackgroundImage();
                    if (!TextUtils.isEmpty(foucsImage)) {
                        view.setAttribute(AttrType.VIEW_FOCUS_BACKGROUND_IMAGE, foucsImage);
                    }
                    if (componentBean.getTextContent() != null) {
                        String text = componentBean.getTextContent();
                        if (text != null && !TextUtils.isEmpty(text)) {
                            view.setAttribute(AttrType.VIEW_TEXT, text);
                        }
                    }
                    //设置文字大小
                    if (componentBean.getFontStyle() != null && componentBean.getFontStyle().getFontSize() != null) {
                        view.setAttribute(AttrType.VIEW_TEXT_SIZE, componentBean.getFontStyle().getFontSize());
                    }
                    //设置文字颜色
                    if (componentBean.getFontStyle() != null && componentBean.getFontStyle().getFontColor() != null) {
                        view.setAttribute(AttrType.VIEW_TEXT_COLOR, componentBean.getFontStyle().getFontColor());

                    }
                    //设置圆角
                    if (componentBean.getTextStyle() != null && componentBean.getTextStyle().getCorner() != null) {
                        view.setAttribute(AttrType.VIEW_TEXT_CORNER, componentBean.getTextStyle().getCorner());
                    }
                    //设置drawableLeft
                    if (componentBean.getTextStyle() != null && componentBean.getTextStyle().getTextImage() != null) {
                        // Only the drawableLeft of textImage is read.
                        view.setAttribute(AttrType.VIEW_TEXT_DRAWABLE, componentBean.getTextStyle().getTextImage().getDrawableLeft());
                    }
                    //设置倒计时文字间隔
                    if (componentBean.getTextStyle() != null && componentBean.getTextStyle().getInterval() != null) {
                        // Interval, millisInFuture and end are passed whenever present in the
                        // JSON, whatever the type in this branch, and each view receives whichever
                        // keys are present.
                        view.setAttribute(AttrType.VIEW_TEXT_INTERVAL, componentBean.getTextStyle().getInterval());
                    }
                    //设置倒计时持续时间
                    if (componentBean.getTextStyle() != null && componentBean.getTextStyle().getMillisInFuture() != null) {
                        view.setAttribute(AttrType.VIEW_TEXT_FUTURE, componentBean.getTextStyle().getMillisInFuture());
                    }
                    if (componentBean.getTextStyle() != null && componentBean.getTextStyle().getEnd() != null) {
                        view.setAttribute(AttrType.VIEW_TEXT_END, componentBean.getTextStyle().getEnd());
                    }

                    //设置edittext属性
                    if (componentBean.getEdiTextStyle() != null && componentBean.getEdiTextStyle().getInputType() != null) {
                        // Edit-text keys are likewise sent to every type in this branch when
                        // present.
                        view.setAttribute(AttrType.VIEW_EDI_TEX_INPUT_TYPE, componentBean.getEdiTextStyle().getInputType());
                    }
                    //设置多行
                    if (componentBean.getEdiTextStyle() != null && componentBean.getEdiTextStyle().getMaxLines() != null) {
                        view.setAttribute(AttrType.VIEW_EDI_TEX_MAX_LINE, componentBean.getEdiTextStyle().getMaxLines());
                    }
                    //设置单行
                    if (componentBean.getEdiTextStyle() != null && componentBean.getEdiTextStyle().getSingleLine() != null) {
                        view.setAttribute(AttrType.VIEW_EDI_TEX_SINGLE, componentBean.getEdiTextStyle().getSingleLine());
                    }
                    //设置hint颜色
                    if (componentBean.getEdiTextStyle() != null && componentBean.getEdiTextStyle().getHintTextColor() != null) {
                        view.setAttribute(AttrType.VIEW_HINT_COLOR, componentBean.getEdiTextStyle().getHintTextColor());
                    }

                    //设置右边图片
                    if (componentBean.getEdiTextStyle() != null && componentBean.getEdiTextStyle().getRightImage() != null) {
                        String image = componentBean.getEdiTextStyle().getRightImage();
                        if (!TextUtils.isEmpty(image)) {
                            view.setAttribute(AttrType.VIEW_RIGHT_IMAGE, image);
                        }
                    }

                    //设置hint
                    if (componentBean.getHintText() != null) {
                        // The hint is passed when non-null, even if it is empty.
                        view.setAttribute(AttrType.VIEW_EDI_TEX_HINT, componentBean.getHintText());
                    }
                    //设置右边图片
                    if (componentBean.getEdiTextStyle() != null && componentBean.getEdiTextStyle().getRightImage() != null) {
                        String image = componentBean.getEdiTextStyle().getRightImage();
                        if (!TextUtils.isEmpty(image)) {
                            view.setAttribute(AttrType.VIEW_RIGHT_IMAGE, image);
                        }
                    }
                    //设置listview分割线
                    if (componentBean.getListViewStyle() != null && componentBean.getListViewStyle().getDivider() != null) {
                        // Divider and selector are passed as given strings and only when
                        // non-empty.
                        String image = componentBean.getListViewStyle().getDivider();
                        if (!TextUtils.isEmpty(image)) {
                            view.setAttribute(AttrType.VIEW_LIST_VIEW_DIVIDER, image);
                        }
                    }

                    //设置listview选中条目
                    if (componentBean.getListViewStyle() != null && componentBean.getListViewStyle().getSelector() != null) {
                        String image = componentBean.getListViewStyle().getSelector();
                        if (!TextUtils.isEmpty(image)) {
                            view.setAttribute(AttrType.VIEW_LIST_VIEW_SELECTOR, image);
                        }
                    }
                    break;
                case "image":
                    //设置图片资源
                    String sourceImage = componentBean.getImageSource();
                    // An image takes only its source path plus the common size, margin, padding
                    // and layout-gravity attributes; no text or style keys are read for it.
                    if (!TextUtils.isEmpty(sourceImage)) {
                        view.setAttribute(AttrType.VIEW_IMAGE_PATH, sourceImage);
                    }

                    break;
                default:
                    break;

            }
            // Runs once every attribute for this component has been set, and before the event
            // binding and the layout-parameter lookup below.
            view.onParseView();
            // Only components with a non-null action are bound, using whatever iEvent holds when
            // this component is built.
            if (componentBean.getComponentAction() != null && componentBean.getComponentAction().getAction() != null) {
                EventManager.getInstance().bindEvent(view, componentBean.getComponentAction().getAction(), iEvent);
            }
            // baseViewList is static, so entries from every page built by any instance accumulate
            // here; destroyView removes the ids this manager added.
            baseViewList.put(componentBean.getId(), view);

            // 按父布局类型选择布局参数
            if (rootView instanceof RelativeLayout) {
                rootView.addView(view.getNativeView(), view.getRelativeLayoutParams());
            } else if (rootView instanceof LinearLayout) {
                // ListView children of a LinearLayout get their params from getListViewParams
                // instead of the linear ones.
                if (view.getNativeView() instanceof ListView) {
                    rootView.addView(view.getNativeView(), view.getListViewParams());
                } else {
                    rootView.addView(view.getNativeView(), view.getLinerLayoutParams());
                }

            } else {
                // Any parent that is neither a RelativeLayout nor a LinearLayout, such as a
                // FlexboxLayout, gets flexbox params.
                rootView.addView(view.getNativeView(), view.getFlexBoxLayoutParams());
            }

        }

    }


    /**
     * 转换View 布局对齐方式
     *
     * @return 0 左对齐，1 居中，2 右对齐
     */
    private int parserLayoutGravity(ComponentBean componentBean) {
        // Reads viewStyle.align, the view's position inside its parent, which is separate from the
        // textStyle.align used by parserGravity; a missing viewStyle also gives 0, and "center" is
        // sent on as the string "1".
        int gravity = 0;
        if (componentBean.getViewStyle() != null) {
            // A missing align gives 0.
            if ("center".equals(componentBean.getViewStyle().getAlign())) {
                gravity = 1;
            } else if ("right".equals(componentBean.getViewStyle().getAlign())) {
                gravity = 2;
            } else {
                gravity = 0;
            }
        }
        return gravity;
    }

    // 文本对齐方式：0 左对齐，1 居中，2 右对齐
    private int parserGravity(ComponentBean componentBean) {
        // Reads textStyle.align; a null component, text style or align all give 0. Example:
        // "right" gives 2, but "Right" gives 0 because matching is case-sensitive.
        int gravity = 0;
        if (componentBean != null && componentBean.getTextStyle() != null) {
            String align = componentBean.getTextStyle().getAlign();
            if (align == null) return 0;
            if (align.equals("center")) {
                gravity = 1;
            } else if (align.equals("right")) {
                gravity = 2;
            } else {
                gravity = 0;
            }
        }
        return gravity;

    }

    /**
     * 创建view节点
     *
     * @param type 节点类型
     * @return 创建失败时返回null
     */
    private BaseView createView(ViewConfig viewConfig, String type, IJException exception) {
        try {
            // An unknown type makes mBuilders.get return null and the call throw
            // NullPointerException, which is caught like any builder failure and discarded, so the
            // caller just sees null; every builder receives the shared ViewCache instance.
            return mBuilders.get(type).build(viewConfig, ViewCache.getInstance(), exception);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * All of the work, from page lookup and building to event registration and setContentView,
     * happens within this call on the caller's thread, and setContentView needs the Activity's UI
     * thread.
     */
    public void loadViewAsync(Activity context, ViewConfig viewConfig, String pageName, IEvent event) {
        // The page must already be in ViewCache under this page name; nothing is loaded here. A
        // miss is reported through the exception callback, if one was set.
        PageBean pageBean = ViewCache.getInstance().getViews(pageName);
        if (pageBean == null) {
            if (exception != null) {
                exception.onError(JExceptionConstant.getName(1));
            }
            return;
        }
        // Both fields are stored before createPageTree because the build reads viewConfig for
        // every node and iEvent for every action binding; methodHashMap is handed to EventManager
        // only after the build, when it holds every component of this page.
        iEvent = event;
        this.viewConfig = viewConfig;
        //装载布局
        LinearLayout pageTree = createPageTree(context, pageBean);
        //把方法加入到事件管理类里
        EventManager.getInstance().setMethodHashMap(methodHashMap);
        //把根布局设置为页面内容
        context.setContentView(pageTree);

    }

    /**
     * 清空构造器和组件数据
     */
    public void destroyView() {
        // After this, every createView call on this instance returns null until a new instance is
        // made. baseViewList loses the ids this manager added; pageTree and the popup are untouched.
        mBuilders.clear();
        // Removes by id, so an entry stored in baseViewList by another instance under an id this
        // manager also used is removed as well.
        baseViewList.keySet().removeAll(methodHashMap.keySet());
        // Cleared only after its keys were used above; clearing it first would leave baseViewList
        // untouched.
        methodHashMap.clear();
    }

    /**
     * Static, so it returns the popup from the last createPopupWindow or setPopupWindow on any
     * instance, or null if none was stored.
     */
    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * An instance method that writes the static field, so the popup is shared by all managers.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        ViewTreeManager.popupWindow = popupWindow;
    }

    public static PopupWindow popupWindow;

    /**
     * Null before the first getInstance call unless the field was assigned directly; each later
     * getInstance call replaces it.
     */
    public static ViewTreeManager getViewManager() {
        return viewManager;
    }

    /**
     * Call before loadViewAsync or createPageTree, because builders receive the sink at the moment
     * createView calls them.
     */
    public void setException(IJException exception) {
        this.exception = exception;
    }

    /**
     * An instance getter over the static map, so every manager returns the same object.
     */
    public Map<String, Object> getPageTree() {
        return pageTree;
    }
}
