/*
 * String constants for the jigsaw module. The first group holds field names for device, user,
 * request and SDK details. The second holds the module name and event names for error, request
 * success, start and load success.
 */
package com.base.jigsaw.constant;

public class Constants {

    /**
     * Each value is the same text as its constant's name.
     */
    public static final String deviceId = "deviceId";
    public static final String productId = "productId";
    public static final String channelId = "channelId";
    public static final String userId = "userId";
    public static final String requestId = "requestId";
    public static final String gameId = "gameId";
    public static final String sdkVersion = "sdkVersion";
    public static final String osVersion = "osVersion";
    public static final String deviceBrand = "deviceBrand";
    public static final String deviceModel = "deviceModel";
    public static final String os = "os";

    /**
     * Each event name begins with the module name followed by an underscore.
     */
    public static final String moduleName = "jigsaw";
    public static final String ERROR = "jigsaw_error";
    public static final String SUCCESS = "jigsaw_request_success";
    public static final String STAR = "jigsaw_start";
    public static final String LOAD_SUCCESS = "jigsaw_load_success";
}
