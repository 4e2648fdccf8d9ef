/*
 * Serializable view styling record holding align, backgroundColor, backgroundImage and
 * focusBackgroundImage as raw Strings. Accessors only read or write the public fields, so values
 * stay null until set and no parsing happens here.
 */
package com.base.jigsaw.parser.parserbean;

import com.base.autopathbase.ChangeQuickRedirect;

import java.io.Serializable;

public class ViewStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String align;
    public String backgroundColor;
    public String backgroundImage;
    /**
     * Stored separately from backgroundImage; setting one never changes the other.
     */
    public String focusBackgroundImage;

    public String getAlign() {
        return align;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getFocusBackgroundImage() {
        return focusBackgroundImage;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setFocusBackgroundImage(String focusBackgroundImage) {
        this.focusBackgroundImage = focusBackgroundImage;
    }
}
