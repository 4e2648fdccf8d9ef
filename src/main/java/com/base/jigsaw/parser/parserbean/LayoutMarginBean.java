/*
 * Holds a container's margin on each of its four sides as raw strings, with no unit or parsing.
 * ComponentBean.layoutMargin refers to it.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class LayoutMarginBean implements Serializable {
    /**
     * Accessor names keep the underscore field names, e.g. getMargin_left, and a side that was
     * never set reads as null.
     */
    public String margin_left;
    public String margin_top;
    public String margin_right;
    public String margin_bottom;

    public String getMargin_bottom() {
        return margin_bottom;
    }

    public String getMargin_left() {
        return margin_left;
    }

    public String getMargin_right() {
        return margin_right;
    }

    public String getMargin_top() {
        return margin_top;
    }

    public void setMargin_bottom(String margin_bottom) {
        this.margin_bottom = margin_bottom;
    }

    public void setMargin_left(String margin_left) {
        this.margin_left = margin_left;
    }

    public void setMargin_right(String margin_right) {
        this.margin_right = margin_right;
    }

    public void setMargin_top(String margin_top) {
        this.margin_top = margin_top;
    }
}
