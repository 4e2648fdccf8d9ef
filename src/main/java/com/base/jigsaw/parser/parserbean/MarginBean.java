package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

/**
 * Component margins with camelCase fields, in dp as integer strings. LayoutMarginBean holds the
 * container margins with snake_case fields.
 */
public class MarginBean implements Serializable {
    public String marginLeft;
    public String marginTop;
    public String marginRight;
    public String marginBottom;

    public String getMarginLeft() {
        return marginLeft;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public String getMarginRight() {
        return marginRight;
    }

    public String getMarginBottom() {
        return marginBottom;
    }
}
