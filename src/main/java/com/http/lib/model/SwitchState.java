/*
 * Passed to Callback.switchLines to tell how a host switch ended.
 */
package com.http.lib.model;

/**
 * 域名切换结果：未切换、切换后成功、全部失败
 */
public enum SwitchState {
    NO_SWITCH,
    SWITCHED,
    ALL_FAILED
}
