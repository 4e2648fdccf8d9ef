/*
 * Stand-in for the UC channel SDK (not served by any registry): named parameters of a channel call.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
