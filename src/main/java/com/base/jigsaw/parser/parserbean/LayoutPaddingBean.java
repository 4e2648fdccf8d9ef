/*
 * Holds a container's padding on each of its four sides as raw strings, with no unit or parsing.
 * ComponentBean.layoutPadding refers to it.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class LayoutPaddingBean implements Serializable {
    /**
     * Underscore names such as padding_left differ from PaddingBean's camelCase paddingLeft, so
     * values cannot be copied between the two by matching names.
     */
    public String padding_bottom;
    public String padding_left;
    public String padding_right;
    public String padding_top;

    public String getPadding_bottom() {
        return padding_bottom;
    }

    public String getPadding_left() {
        return padding_left;
    }

    public String getPadding_right() {
        return padding_right;
    }

    public String getPadding_top() {
        return padding_top;
    }

    public void setPadding_bottom(String padding_bottom) {
        this.padding_bottom = padding_bottom;
    }

    public void setPadding_left(String padding_left) {
        this.padding_left = padding_left;
    }

    public void setPadding_right(String padding_right) {
        this.padding_right = padding_right;
    }

    public void setPadding_top(String padding_top) {
        this.padding_top = padding_top;
    }
}
