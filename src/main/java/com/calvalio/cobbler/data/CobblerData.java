/*
 * Routes tracking events to a reporter installed through setICobbler. Each event gets the current
 * patch config parameters and the reporter's device parameters added to it. Until a reporter is
 * set, every trackData call returns without doing anything.
 */
package com.calvalio.cobbler.data;

import com.calvalio.cobbler.Cobbler;

import java.util.HashMap;
import java.util.Map;

public class CobblerData {

    public static final String CUSTOM = "custom";

    public static final String MODULE = "cobbler";

    public static final String PATCH_ERROR       = "patch_apply_error";
    public static final String PATCH_REQUEST_CONFIG  = "patch_req_config";
    public static final String PATCH_INIT_FAILED = "patch_init_failed";
    public static final String PATCH_CONFIG_ERROR = "patch_config_error";
    public static final String PATCH_CONFIG_NET_SUCCESS = "patch_config_net_success";

    public static final String PATCH_VERIFY      = "patch_verify";
    public static final String PATCH_VERIFY_SUCCESS = "patch_verify_success";
    public static final String PATCH_VERIFY_ERR  = "patch_verify_err";

    public static final String PATCH_DOWNLOAD    = "patch_download";
    public static final String PATCH_DOWNLOAD_SUCCESS = "patch_download_success";
    public static final String PATCH_DOWNLOAD_FAILED  = "patch_download_failed";

    public static final String PATCH_APPLY       = "patch_apply";
    public static final String PATCH_SUCCESS     = "patch_apply_success";
    public static final String APPLIED_VALUE = "1";
    /**
     * Shared by all callers and replaced by each setICobbler call; null disables tracking.
     */
    private static       ICobblerData cobblerData;

    public static void setICobbler(ICobblerData reporter) {
        cobblerData = reporter;
    }

    public static void trackData(String cd1, String cd2, String cd3) {
        trackData(cd1, cd2, cd3, new HashMap<String, String>());
    }

    /**
     * The caller's map is filled in place. Patch config entries are added first and device entries
     * second, so for a repeated key the device value wins over both. Any exception, including one
     * from the Cobbler instance or the reporter, is caught and dropped, so tracking never throws
     * to its caller.
     */
    public static void trackData(String cd1, String cd2, String cd3, Map<String, String> extMap) {
        try {
            if (cobblerData == null) {
                return;
            }
            if (extMap == null) {
                extMap = new HashMap<String, String>();
            }
            // 附加补丁配置参数
            extMap.putAll(Cobbler.getInstance().getPatchConfigParams());
            // 附加设备参数
            Map<String, String> params = cobblerData.deviceParams();
            if (params != null) {
                extMap.putAll(params);
            }
            cobblerData.trackData(cd1, cd2, cd3, extMap);

        } catch (Exception e) {
        }
    }



}
