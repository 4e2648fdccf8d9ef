/*
 * Holds container-level style as raw strings: background color and image, direction, justification
 * and two alignment settings. ComponentBean.layoutStyle refers to it, and each value passes
 * through unvalidated.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class LayoutStyleBean implements Serializable {
    /**
     * Color and image are separate fields; nothing here picks one when both are set.
     */
    public String layoutBackgroundColor;
    public String layoutBackgroundImage;
    /**
     * Any string is accepted for the direction, justify and align values; a misspelled value is
     * stored as is and only the consumer can reject it.
     */
    public String layoutDirection;
    public String layoutJustifyContent;
    public String layoutAlign;
    public String layoutAlignContent;

    public String getLayoutAlign() {
        return layoutAlign;
    }

    public String getLayoutAlignContent() {
        return layoutAlignContent;
    }

    public String getLayoutBackgroundColor() {
        return layoutBackgroundColor;
    }

    public String getLayoutBackgroundImage() {
        return layoutBackgroundImage;
    }

    public String getLayoutDirection() {
        return layoutDirection;
    }

    public String getLayoutJustifyContent() {
        return layoutJustifyContent;
    }

    public void setLayoutAlign(String layoutAlign) {
        this.layoutAlign = layoutAlign;
    }

    public void setLayoutAlignContent(String layoutAlignContent) {
        this.layoutAlignContent = layoutAlignContent;
    }

    public void setLayoutBackgroundColor(String layoutBackgroundColor) {
        this.layoutBackgroundColor = layoutBackgroundColor;
    }

    public void setLayoutBackgroundImage(String layoutBackgroundImage) {
        this.layoutBackgroundImage = layoutBackgroundImage;
    }

    public void setLayoutDirection(String layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public void setLayoutJustifyContent(String layoutJustifyContent) {
        this.layoutJustifyContent = layoutJustifyContent;
    }
}
