/*
 * Describes the action a component triggers: an action string, a method name with its package, and
 * a parameter map. It is reached through ComponentBean.getComponentAction.
 */
package com.base.jigsaw.parser.parserbean;

import java.io.Serializable;
import java.util.Map;

public class ComponentActionBean implements Serializable {
    public String action;
    public String method;
    public String methodPackage;
    /**
     * This is a raw Map, so keys and values are unchecked Objects and callers must cast each entry
     * themselves.
     */
    public Map methodParams;

    public String getAction() {
        return action;
    }

    public String getMethod() {
        return method;
    }

    public String getMethodPackage() {
        return methodPackage;
    }

    public Map getMethodParams() {
        return methodParams;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMethodPackage(String methodPackage) {
        this.methodPackage = methodPackage;
    }

    public void setMethodParams(Map methodParams) {
        this.methodParams = methodParams;
    }
}
