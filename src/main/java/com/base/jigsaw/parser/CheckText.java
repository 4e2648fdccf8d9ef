/*
 * Serializable holder for one text area's content, jump target and size. Each value is a raw
 * string that is read and written through matching getters and setters, with no parsing or
 * defaults.
 */
package com.base.jigsaw.parser;

import java.io.Serializable;

public class CheckText implements Serializable {
    /***
     * 文案区域内容
     */
    public String content;
    /***
     * 跳转协议
     */
    public String jumpPat;
    /***
     * 文案大小
     */
    public String textSize;

    public String getContent() {
        return content;
    }

    public String getJumpPat() {
        return jumpPat;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJumpPat(String jumpPat) {
        this.jumpPat = jumpPat;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }
}
