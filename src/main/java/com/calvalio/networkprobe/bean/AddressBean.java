package com.calvalio.networkprobe.bean;

/**
 * One probe address of the config's {@code configs} array, e.g. {"url":"https://host:443/path"}:
 * its host is resolved, its host and port connected to, and the url requested.
 */
public class AddressBean {

    public String url;

    public AddressBean(String url) {
        this.url = url;
    }
}
