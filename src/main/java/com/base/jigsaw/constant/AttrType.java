package com.base.jigsaw.constant;

/**
 * Integer codes that identify view attributes, grouped by the kind of view in the section
 * comments. The values are not one sequence. Basic layout attributes use small decimals, while the
 * other groups mostly use hex codes. Every value shown is distinct, which keeps the codes apart
 * when compared.
 */
public class AttrType {

    /*--------------- view ---------------*/
    /**
     * 宽
     */
    public static final int VIEW_WIDTH = 1;
    /**
     * 高
     */
    public static final int VIEW_HEIGHT = 2;

    /**
     * 图片路径
     */
    public static final int VIEW_IMAGE_PATH = 0x0201;

    /**
     * 顶部距离
     */
    public static final int VIEW_TOP = 4;
    /**
     * 左距离
     */
    public static final int VIEW_LEFT = 3;
    /**
     * 背景色
     */
    public static final int VIEW_BACKGROUND = 5;
    /**
     * 居中参数设置
     */
    public static final int VIEW_GRAVITY = 6;
    /**
     * 背景图片
     */
    public static final int VIEW_BACKGROUND_IMAGE = 7;
    /**
     * 获取焦点会现实的背景图片
     */
    public static final int VIEW_FOCUS_BACKGROUND_IMAGE = 8;

    /**
     * 右距离
     */
    public static final int VIEW_RIGHT = 9;
    /**
     * Layout gravity is 17, while VIEW_BOTTOM below is 16, so the values do not follow declaration
     * order.
     */
    public static final int VIE_LAYOUT_GRAVITY = 17;

    /**
     * 底部距离
     */
    public static final int VIEW_BOTTOM = 16;
    /**
     * 内边距顶部距离
     */
    public static final int VIEW_PADDING_TOP = 18;
    /**
     * 内边距右距离
     */
    public static final int VIEW_PADDING_RIGHT = 19;
    /**
     * 内边距左距离
     */
    public static final int VIEW_PADDING_LEFT = 20;
    /**
     * 内边距底部距离
     */
    public static final int VIEW_PADDING_BOTTOM = 21;
    /**
     * ListView分割线
     */
    public static final int VIEW_LIST_VIEW_DIVIDER = 0x0509;
    /**
     * ListView选中Selector
     */
    public static final int VIEW_LIST_VIEW_SELECTOR = 0x0500;
    /*--------------- text---------------*/
    /**
     * 文本内容
     */
    public static final int VIEW_TEXT = 4097;
    /**
     * 文本大小
     */
    public static final int VIEW_TEXT_SIZE = 0x0103;
    /**
     * 文本颜色
     */
    public static final int VIEW_TEXT_COLOR = 0x0104;
    /**
     * 字体
     */
    public static final int VIEW_TYPEFACE = 0x0102;
    /**
     * 文本样式
     */
    public static final int VIEW_TEXT_STYLE = 0x0105;
    /**
     * 文本圆角
     */
    public static final int VIEW_TEXT_CORNER = 0x0106;


    /**
     * These text codes are 263, 264 and 265. VIEW_TEXT_END, written 0x0110, is 272, not the next
     * decimal value.
     */
    public static final int VIEW_TEXT_DRAWABLE = 0x0107;
    public static final int VIEW_TEXT_INTERVAL = 0x0108;
    public static final int VIEW_TEXT_FUTURE = 0x0109;
    public static final int VIEW_TEXT_END = 0x0110;
    /*--------------- edit text--------------*/
    /**
     * 最大行数
     */
    public static final int VIEW_EDI_TEX_MAX_LINE = 0x0302;
    /**
     * 输入类型
     */
    public static final int VIEW_EDI_TEX_INPUT_TYPE = 0x0303;
    /**
     * 设置单行
     */
    public static final int VIEW_EDI_TEX_SINGLE = 0x0304;
    /**
     * 提示信息
     */
    public static final int VIEW_EDI_TEX_HINT = 0x0305;
    /**
     * 设置hint文本颜色
     */
    public static final int VIEW_HINT_COLOR = 0x0307;

    /**
     * 0x0306 is 774, one below VIEW_HINT_COLOR even though it is declared after it.
     */
    public static final int VIEW_RIGHT_IMAGE = 0x0306;
    /*-------------- check box-----------------*/
    /**
     * 获取焦点的图片
     */
    public static final int VIEW_CHECK_BACKGROUND = 0x0408;

}
