/*
 * Holds a component's padding on each of its four sides as raw strings, with no unit or parsing.
 * ComponentBean.padding refers to it.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class PaddingBean implements Serializable {
    /**
     * The camelCase names differ from LayoutPaddingBean's padding_left style, and ComponentBean
     * keeps padding and layoutPadding as separate values.
     */
    public String paddingLeft;
    public String paddingTop;
    public String paddingRight;
    public String paddingBottom;

    public String getPaddingBottom() {
        return paddingBottom;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }
}
