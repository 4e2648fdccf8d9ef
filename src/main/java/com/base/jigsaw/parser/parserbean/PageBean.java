/*
 * Describes a page: its type, name, size strings and PageStyle, one root component in pageContent,
 * nested child pages and bound source data. Pages nest through children, while components nest
 * inside pageContent through ComponentBean.children.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;
import java.util.List;

public class PageBean implements Serializable {
    public String type;
    public String pageName;
    public String pageHeight;
    public String pageWidth;
    public PageStyle pageStyle;
    /**
     * A single root component; its descendants come from ComponentBean.children, not from this
     * class.
     */
    public ComponentBean pageContent;
    /**
     * Child pages, recursive in the same way as ComponentBean.children; may be null.
     */
    public List<PageBean> children;
    /**
     * The same LinKData type as ComponentBean.sourceData, but attached at page level.
     */
    public List<LinKData> sourceData;
    /**
     * Returns the stored list, not a copy.
     */
    public List<PageBean> getChildren() {
        return children;
    }

    public ComponentBean getPageContent() {
        return pageContent;
    }

    public String getPageHeight() {
        return pageHeight;
    }

    public String getPageName() {
        return pageName;
    }

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    public String getPageWidth() {
        return pageWidth;
    }

    public List<LinKData> getSourceData() {
        return sourceData;
    }

    public String getType() {
        return type;
    }

    public void setChildren(List<PageBean> children) {
        this.children = children;
    }

    public void setPageContent(ComponentBean pageContent) {
        this.pageContent = pageContent;
    }

    public void setPageHeight(String pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setPageWidth(String pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setSourceData(List<LinKData> sourceData) {
        this.sourceData = sourceData;
    }

    public void setType(String type) {
        this.type = type;
    }
}
