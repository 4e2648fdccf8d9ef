/*
 * String keys for SDK switches, each holding its own name as value.
 */
package com.base.baseconnnect;

public class BaseSDKConstant {
    public static String TRACKOPEN="TRACKOPEN";
    public static String FIGERPRINT="FIGERPRINT";
}
