/*
 * Plain holder for the common fields of a server response, all kept as strings.
 */
package com.base.jigsaw.net;

public class BaseResModel {
    public String code;
    public String custom_message;
    public String message;
    public String requestId;
    public String server_message;
    public String timestamp;
}
