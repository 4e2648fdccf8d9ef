package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

/**
 * Text size (integer sp) and colour (a Color.parseColor string) of a component.
 */
public class FontStyle implements Serializable {
    public String fontSize;
    public String fontColor;

    public String getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }
}
