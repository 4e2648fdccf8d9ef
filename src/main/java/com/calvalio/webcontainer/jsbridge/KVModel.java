package com.calvalio.webcontainer.jsbridge;

/**
 * The page's key/value pair for kvRead and kvWrite.
 */
public class KVModel {
    public String key;
    public String value;
}
