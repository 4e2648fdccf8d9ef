/*
 * Mutable, serializable record of request description strings (api, host, id, requestWay, success,
 * failure) and a parameter map. Each getter and setter reads or writes one public field directly,
 * with no checks, defaults or copying, so unset fields stay null.
 */
package com.base.jigsaw.parser.parserbean;

import com.base.autopathbase.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

public class RequestBean implements Serializable {
    /**
     * Static, so one value is shared by every instance and is left out of the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String api;
    public String failure;
    public String host;
    public String id;
    /**
     * Setter and getter pass the same map reference through, so a caller's later changes to the
     * map it passed show up here.
     */
    public Map<String, Object> params;
    public String requestWay;
    public String success;

    public String getApi() {
        return api;
    }

    public String getFailure() {
        return failure;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getRequestWay() {
        return requestWay;
    }

    public String getSuccess() {
        return success;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setRequestWay(String requestWay) {
        this.requestWay = requestWay;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
