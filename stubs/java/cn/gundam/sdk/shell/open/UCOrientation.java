/*
 * Stand-in for the UC channel SDK (not served by any registry): screen orientation of the channel's screens.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}
