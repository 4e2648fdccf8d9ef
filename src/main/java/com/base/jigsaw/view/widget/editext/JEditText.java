/*
 * Holds the edit-box settings that a parsed view description supplies as key/string attribute
 * pairs, turning each into a typed field with defaults. setAttribute passes every pair to the base
 * view first and ignores empty values. It then fills the hint, single-line flag, max lines,
 * colors, pixel text size and input type. Colors stay as strings and are parsed when
 * JNativeEditTextView builds its widget. getInputType translates Android-style inputType names
 * into InputType flag combinations.
 */
package com.base.jigsaw.view.widget.editext;

import android.text.InputType;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.utils.DensityUtil;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class JEditText extends BaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JEditText(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    //编辑框设置.
    public String hintContent = "";
    public boolean isSingleLine = true;
    /**
     * Colors are kept as strings such as "#000000" and parsed only when the native view is built,
     * so an invalid value fails there rather than here.
     */
    public String hintTextColor = "#000000";
    public String textColor = "#000000";
    /**
     * Text size in pixels after sp conversion; 0 means unset and leaves the widget's own size.
     */
    public int textSize;
    /**
     * With maxLines 1 and isSingleLine true, the box is one line by default.
     */
    public int maxLines = 1;
    public int inputType = InputType.TYPE_CLASS_TEXT;


    /**
     * Maps an inputType name to its flag value. Null or empty names are caught before the switch,
     * which would throw on null. Unrecognized names return TYPE_CLASS_TEXT. Matching is
     * case-sensitive, so "Number" falls back to plain text.
     */
    private int getInputType(String type) {
        // A supported proxy result supplies the returned value instead of the mapping below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type},this,changeQuickRedirect,false,2710,new Class[]{String.class},Integer.TYPE);
        if(result.isSupported){
            return (Integer) result.result;
        }
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (TextUtils.isEmpty(type)) {
            return inputType;
        }
        // Each text case combines a class with one flag or variation; for example, "numberDecimal"
        // gives TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL.
        switch (type) {

            case "none":  //无输入类型
                inputType = InputType.TYPE_NULL;
                break;
            case "text":  //普通文本，默认样式。
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case "textCapWords": //单词首字母大写。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case "textCapCharacters": //以大写的格式显示。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case "textCapSentences": //每次第一个字母是大写。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case "textAutoCorrect": //自动纠正。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
                break;
            case "textAutoComplete": //自动完成。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
                break;
            case "textMultiLine": //文本多行的状态
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case "textImeMultiLine": //输入法多行的状态
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE;
                break;
            case "textNoSuggestions": //没有输入建议
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            case "textUri":
                //Uri 样式
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case "textEmailAddress": //电子邮件地址的内容。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "textEmailSubject": //	电子邮件的主题。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT;
                break;
            case "textShortMessage":  //短信息的内容。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
                break;
            case "textLongMessage": //	长消息的内容。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE;
                break;
            case "textPersonName": //姓名的文本输入框。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
                break;
            case "textPostalAddress": //邮寄地址文本输入框。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
                break;
            case "textPassword": //密码样式
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "textVisiblePassword": //可见的密码
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case "textWebEditText":  //网络编辑文本。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
                break;
            case "textFilter": //文本过滤。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER;
                break;
            case "textPhonetic": //语音输入键盘
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC;
                break;
            case "textWebEmailAddress": //网络电子邮件地址描述的文字。
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
                break;
            case "textWebPassword": //web文字密码
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            // Number, phone and datetime names switch the class itself instead of adding to
            // TYPE_CLASS_TEXT.
            case "number": //数字键盘
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "numberSigned": //可以带符号
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case "numberDecimal": //可以小数点
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case "numberPassword": //数字密码
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            case "phone": //电话键盘
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case "datetime": //日期时间键盘
                inputType = InputType.TYPE_CLASS_DATETIME;
                break;
            case "date":  //日期键盘
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                break;
            case "time": //时间键盘
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME;
                break;
        }
        return inputType;
    }

    @Override
    public void setAttribute(int key, String value) {
        if(PatchProxy.proxy(new Object[]{key, value},this,changeQuickRedirect,false,2709,new Class[]{int.class, String.class},Void.TYPE).isSupported){
            return;
        }
        // The base class sees every pair, including empty values and the keys handled here.
        super.setAttribute(key, value);
        // Empty values are dropped, so a blank attribute never overwrites a default.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (key) {
            case AttrType.VIEW_EDI_TEX_HINT: //提示文字
                if (!TextUtils.isEmpty(value)) {
                    hintContent = value;
                }
                break;
            case AttrType.VIEW_EDI_TEX_SINGLE: //单行
                // parseBoolean gives true only for "true" in any letter case; any other text turns
                // single-line off.
                isSingleLine = Boolean.parseBoolean(value);
                break;
            case AttrType.VIEW_EDI_TEX_MAX_LINE: //最大行数
                // A non-numeric value throws NumberFormatException out of setAttribute.
                maxLines = Integer.parseInt(value);
                break;
            case AttrType.VIEW_TEXT_COLOR: //文字颜色
                if (!TextUtils.isEmpty(value)) {
                    textColor = value;
                }
                break;
            case AttrType.VIEW_TEXT_SIZE: //文字大小
                if (!TextUtils.isEmpty(value)) {
                    // The value is read as an integer sp size and converted for the context's
                    // density; for example, "16" becomes sp2px(context, 16), while "16.5" throws
                    // NumberFormatException.
                    textSize = DensityUtil.sp2px(mViewConfig.getContext(), Integer.valueOf(value));
                }
                break;
            case AttrType.VIEW_HINT_COLOR: //提示文字颜色
                if (!TextUtils.isEmpty(value)) {
                    hintTextColor = value;
                }
                break;
            case AttrType.VIEW_EDI_TEX_INPUT_TYPE: //输入类型
                inputType = getInputType(value);
                break;
        }
    }
}
