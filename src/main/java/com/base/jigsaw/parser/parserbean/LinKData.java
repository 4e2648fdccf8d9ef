/*
 * Binds data to the component named by linkComponent, either as one key/value map or as a list of
 * such maps. ComponentBean and PageBean both hold lists of these in sourceData.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LinKData implements Serializable {
    public String linkComponent;
    /**
     * linkData and linkDataList are independent and either may be null, so readers must check
     * both.
     */
    public Map<String,String> linkData;
    public List<Map<String,String>> linkDataList;

    public String getLinkComponent() {
        return linkComponent;
    }

    public Map<String, String> getLinkData() {
        return linkData;
    }

    public List<Map<String, String>> getLinkDataList() {
        return linkDataList;
    }

    public void setLinkComponent(String linkComponent) {
        this.linkComponent = linkComponent;
    }

    public void setLinkData(Map<String, String> linkData) {
        this.linkData = linkData;
    }

    public void setLinkDataList(List<Map<String, String>> linkDataList) {
        this.linkDataList = linkDataList;
    }
}
