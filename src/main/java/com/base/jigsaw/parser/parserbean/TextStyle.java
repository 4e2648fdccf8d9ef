/*
 * Serializable text styling record in which every attribute, including maxLines, interval and
 * millisInFuture, is kept as a raw String with no conversion. The nested TextImage holds four
 * drawable strings named by side. Accessors only read or write the public fields, so any parsing
 * or defaulting falls to the code that consumes these values. A TextStyle refers to at most one
 * TextImage, which stays null until setTextImage is called.
 */
package com.base.jigsaw.parser.parserbean;

import com.base.autopathbase.ChangeQuickRedirect;

import java.io.Serializable;

public class TextStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String align;
    public String backgroundColor;
    public String backgroundImage;
    public String corner;
    public String end;
    public String interval;
    /**
     * Kept as text; nothing here checks that it holds a number, so a reader converting it has to
     * handle null or malformed values itself.
     */
    public String maxLines;
    public String millisInFuture;
    /**
     * TextImage also implements Serializable, so serializing a TextStyle that references one
     * writes it along and does not fail on this field.
     */
    public TextImage textImage;

    public String getAlign() {
        return align;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getCorner() {
        return corner;
    }

    public String getEnd() {
        return end;
    }

    public String getInterval() {
        return interval;
    }

    public String getMaxLines() {
        return maxLines;
    }

    public String getMillisInFuture() {
        return millisInFuture;
    }

    public TextImage getTextImage() {
        return textImage;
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

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setMaxLines(String maxLines) {
        this.maxLines = maxLines;
    }

    public void setMillisInFuture(String millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void setTextImage(TextImage textImage) {
        this.textImage = textImage;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing TextStyle
     * instance; its four fields are independent strings with no checks.
     */
    public static class TextImage implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String drawableBottom;
        public String drawableLeft;
        public String drawableRight;
        public String drawableTop;

        public String getDrawableBottom() {
            return drawableBottom;
        }

        public String getDrawableLeft() {
            return drawableLeft;
        }

        public String getDrawableRight() {
            return drawableRight;
        }

        public String getDrawableTop() {
            return drawableTop;
        }

        public void setDrawableBottom(String drawableBottom) {
            this.drawableBottom = drawableBottom;
        }

        public void setDrawableLeft(String drawableLeft) {
            this.drawableLeft = drawableLeft;
        }

        public void setDrawableRight(String drawableRight) {
            this.drawableRight = drawableRight;
        }

        public void setDrawableTop(String drawableTop) {
            this.drawableTop = drawableTop;
        }
    }
}
