/*
 * Serializable bean that a ComponentBean lists in linkOperation. It pairs an operation string with
 * target component names, an optional RequestBean and a message, all read and written through
 * plain getters and setters.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;

/**
 * An operation aimed at the component named by linkComponent, and optionally at its child
 * linkChildComponent, with an optional request and message.
 */
public class LinkOperation implements Serializable {
    /**
     * A free string; nothing here limits it to known operation names.
     */
    public String operation;
    /**
     * Java serialization of this object also requires the RequestBean it holds to be serializable
     * whenever this field is non-null.
     */
    public RequestBean request;
    public String linkComponent;
    public String linkChildComponent;
    /**
     * Kept as plain text with no formatting or default; null when the data carries none.
     */
    public String showMessage;

    public String getLinkChildComponent() {
        return linkChildComponent;
    }

    public String getLinkComponent() {
        return linkComponent;
    }

    public String getOperation() {
        return operation;
    }

    public RequestBean getRequest() {
        return request;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public void setLinkChildComponent(String linkChildComponent) {
        this.linkChildComponent = linkChildComponent;
    }

    public void setLinkComponent(String linkComponent) {
        this.linkComponent = linkComponent;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRequest(RequestBean request) {
        this.request = request;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }
}
