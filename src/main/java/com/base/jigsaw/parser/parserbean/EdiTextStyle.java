/*
 * Holds the settings for an editable text component: line limits, a right-side image, the hint and
 * its color, the background color and the input type. ComponentBean.ediTextStyle refers to it.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class EdiTextStyle implements Serializable {

    /**
     * Numeric and flag settings such as maxLines and singleLine are strings, so the consumer must
     * parse them and decide what null or unparseable text means.
     */
    public String maxLines;
    public String singleLine;
    public String rightImage;
    /**
     * Separate from ComponentBean.hint; either may be set without the other.
     */
    public String hint;
    public String hintTextColor;
    public String backgroundColor;
    public String inputType;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getHint() {
        return hint;
    }

    public String getHintTextColor() {
        return hintTextColor;
    }

    public String getInputType() {
        return inputType;
    }

    public String getMaxLines() {
        return maxLines;
    }

    public String getRightImage() {
        return rightImage;
    }

    public String getSingleLine() {
        return singleLine;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintTextColor(String hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setMaxLines(String maxLines) {
        this.maxLines = maxLines;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public void setSingleLine(String singleLine) {
        this.singleLine = singleLine;
    }
}
