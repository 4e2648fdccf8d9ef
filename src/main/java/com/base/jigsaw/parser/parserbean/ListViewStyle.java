/*
 * Holds a list component's selector and divider settings as raw strings.
 * ComponentBean.listViewStyle refers to it.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

public class ListViewStyle implements Serializable {
    public String selector;
    public String divider;

    public String getDivider() {
        return divider;
    }

    public String getSelector() {
        return selector;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }
}
