/*
 * String type names for plain views, buttons, layout containers, text and input fields, check
 * boxes, lists, images, a popup window, a dialog and an activity. Both "gsText" and "text" are
 * text types, and the three container types share the "container_" prefix.
 */
package com.base.jigsaw.constant;

public class ViewType {
    /**
     * 视图
     */
    public static final String VIEW_TYPE_VIEW = "view";
    /**
     * 按钮
     */
    public static final String VIEW_TYPE_BUTTON = "button";
    /**
     * 流式布局
     */
    public static final String VIEW_TYPE_LAYOUT_FLEX_BOX = "container_flexBoxLayout";
    /**
     * 线性布局
     */
    public static final String VIEW_TYPE_LAYOUT_LINEAR = "container_linearLayout";
    /**
     * 相对布局
     */
    public static final String VIEW_TYPE_LAYOUT_RELATIVE = "container_relativeLayout";
    /**
     * 文本
     */
    public static final String VIEW_TYPE_JGS_TEXT = "gsText";
    /**
     * 文本
     */
    public static final String VIEW_TYPE_TEXT = "text";
    /**
     * 输入框
     */
    public static final String VIEW_TYPE_JGS_EDI_TEXT = "gsEdiText";


    /**
     * 复选框
     */
    public static final String VIEW_TYPE_JGS_CHECK = "check";

    /**
     * 带文本的复选框
     */
    public static final String VIEW_TYPE_JGS_CHECK_TEXT = "gsCheckText";

    /**
     * These undocumented types use camel-case values like "gsText", not the "container_" form.
     */
    public static final String VIEW_TYPE_LIST_VIEW = "listView";

    public static final String VIEW_TYPE_CUNT_DOWN_VIEW = "countDownText";

    public static final String VIEW_TYPE_IMAGE = "image";

    /**
     * The last three values name a popup window, a dialog and an activity, not a view inside a
     * layout.
     */
    public static final String VIEW_TYPE_POPUP_WINDOW = "popupWindow";

    public static final String VIEW_TYPE_DIALOG = "dialog";
    public static final String VIEW_TYPE_ACTIVITY = "activity";


}
