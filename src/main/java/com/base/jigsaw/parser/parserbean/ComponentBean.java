/*
 * Describes one component node of a template: identity and type, size strings, text and image
 * content, style sub-objects, an action, link operations, tracking data, bound source data and its
 * own children. A whole view hierarchy nests through children, and PageBean holds the root node in
 * pageContent.
 */
package com.base.jigsaw.parser.parserbean;

import com.base.jigsaw.parser.TrackData;

import java.io.Serializable;
import java.util.List;

/**
 * Every value is a string or a nested bean, with no parsing, validation or defaults here; an
 * absent property stays null, so readers must null-check each getter.
 */
public class ComponentBean implements Serializable {
    public String id;
    public String type;
    /**
     * height/width and layoutHeight/layoutWidth are separate pairs; nothing here derives one from
     * the other.
     */
    public String height;
    public String width;
    public String hint;
    public String tag;
    public String textContent;
    public String imageSource;

    public String layoutHeight;
    public String layoutWidth;

    public ViewStyle viewStyle;
    /**
     * EdiTextStyle has its own hint field, separate from hint above; nothing here keeps the two in
     * step.
     */
    public EdiTextStyle ediTextStyle;
    /**
     * The style sub-objects are independent and any may be null; nothing here checks that they
     * suit the component's type.
     */
    public TextStyle textStyle;
    public FontStyle fontStyle;
    public ListViewStyle listViewStyle;
    /**
     * The accessors call this componentAction, but the field is named viewAction, so any code that
     * matches by field name must use viewAction.
     */
    public ComponentActionBean viewAction;
    /**
     * padding/margin and layoutPadding/layoutMargin use different types; PaddingBean names its
     * fields paddingLeft while LayoutPaddingBean uses padding_left, so the two are not
     * interchangeable.
     */
    public PaddingBean padding;
    public MarginBean margin;
    public LayoutStyleBean layoutStyle;
    public LayoutPaddingBean layoutPadding;
    public LayoutMarginBean layoutMargin;
    /**
     * Operations that target other components by name; the list may be null or empty.
     */
    public List<LinkOperation> linkOperation;

    /**
     * Recursive: each child is another ComponentBean, so the depth of the tree is set only by the
     * data.
     */
    public List<ComponentBean> children;
    public TrackData track;
    /**
     * Data bound to named components through LinKData; PageBean.sourceData holds a list of the
     * same type.
     */
    public List<LinKData> sourceData;

    /**
     * Returns the stored list, not a copy, so edits through it change this node's subtree.
     */
    public List<ComponentBean> getChildren() {
        return children;
    }

    public ComponentActionBean getComponentAction() {
        return viewAction;
    }

    public EdiTextStyle getEdiTextStyle() {
        return ediTextStyle;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public String getHeight() {
        return height;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Alias of getHint. Both read the same field, so setHint("a") followed by setHintText("b")
     * leaves both getters returning "b".
     */
    public String getHintText() {
        return hint;
    }

    public String getId() {
        return id;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getLayoutHeight() {
        return layoutHeight;
    }

    public LayoutMarginBean getLayoutMargin() {
        return layoutMargin;
    }

    public LayoutPaddingBean getLayoutPadding() {
        return layoutPadding;
    }

    public LayoutStyleBean getLayoutStyle() {
        return layoutStyle;
    }

    public String getLayoutWidth() {
        return layoutWidth;
    }

    public List<LinkOperation> getLinkOperation() {
        return linkOperation;
    }

    public ListViewStyle getListViewStyle() {
        return listViewStyle;
    }

    public MarginBean getMargin() {
        return margin;
    }

    public PaddingBean getPadding() {
        return padding;
    }

    public List<LinKData> getSourceData() {
        return sourceData;
    }

    public String getTag() {
        return tag;
    }

    public String getTextContent() {
        return textContent;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public TrackData getTrack() {
        return track;
    }

    public String getType() {
        return type;
    }

    public ViewStyle getViewStyle() {
        return viewStyle;
    }

    public String getWidth() {
        return width;
    }

    public void setChildren(List<ComponentBean> children) {
        this.children = children;
    }

    public void setComponentAction(ComponentActionBean viewAction) {
        this.viewAction = viewAction;
    }

    public void setEdiTextStyle(EdiTextStyle ediTextStyle) {
        this.ediTextStyle = ediTextStyle;
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintText(String hint) {
        this.hint = hint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setLayoutHeight(String layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public void setLayoutMargin(LayoutMarginBean layoutMargin) {
        this.layoutMargin = layoutMargin;
    }

    public void setLayoutPadding(LayoutPaddingBean layoutPadding) {
        this.layoutPadding = layoutPadding;
    }

    public void setLayoutStyle(LayoutStyleBean layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setLayoutWidth(String layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setLinkOperation(List<LinkOperation> linkOperation) {
        this.linkOperation = linkOperation;
    }

    public void setListViewStyle(ListViewStyle listViewStyle) {
        this.listViewStyle = listViewStyle;
    }

    public void setMargin(MarginBean margin) {
        this.margin = margin;
    }

    public void setPadding(PaddingBean padding) {
        this.padding = padding;
    }

    public void setSourceData(List<LinKData> sourceData) {
        this.sourceData = sourceData;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public void setTrack(TrackData track) {
        this.track = track;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewStyle(ViewStyle viewStyle) {
        this.viewStyle = viewStyle;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
