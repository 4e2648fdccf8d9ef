/*
 * Holds a page's focusable, touchable and outside-touchable flags as strings rather than booleans,
 * so the consumer must parse each value and choose a default for null. PageBean.pageStyle refers
 * to it.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class PageStyle implements Serializable {
    public String focusable;
    public String touchable;
    public String outSideTouchable;

    public String getFocusable() {
        return focusable;
    }

    public String getOutSideTouchable() {
        return outSideTouchable;
    }

    public String getTouchable() {
        return touchable;
    }

    public void setFocusable(String focusable) {
        this.focusable = focusable;
    }

    public void setOutSideTouchable(String outSideTouchable) {
        this.outSideTouchable = outSideTouchable;
    }

    public void setTouchable(String touchable) {
        this.touchable = touchable;
    }
}
