/*
 * Maps DeviceUtil attribute codes to the names used in reports, held in a static SparseArray
 * filled once when the class loads.
 */
package com.base.commonlib.device;

import android.util.SparseArray;

/**
 * The names under which each device attribute code (DeviceUtil.getValueByCode) is sent.
 */
public class AttriMapTable {
    private static final SparseArray<String> REPORT_NAMES = new SparseArray<>();

    static {
        // Keys are the DeviceUtil constants, so a new attribute needs both a constant there and an
        // entry here to be reported by name.
        REPORT_NAMES.put(DeviceUtil.CODE_UDID, "udid");
        REPORT_NAMES.put(DeviceUtil.CODE_BUVID, "buvid");
        REPORT_NAMES.put(DeviceUtil.CODE_OLD_BUVID, "old_buvid");
        REPORT_NAMES.put(DeviceUtil.CODE_ANDROID_ID, "android_id");
        REPORT_NAMES.put(DeviceUtil.CODE_IMEI, "imei");
        REPORT_NAMES.put(DeviceUtil.CODE_WIFI_MAC, "mac");
        REPORT_NAMES.put(DeviceUtil.CODE_MODEL, "model");
        REPORT_NAMES.put(DeviceUtil.CODE_BRAND, "brand");
        REPORT_NAMES.put(DeviceUtil.CODE_OS_VER, "os_ver");
        REPORT_NAMES.put(DeviceUtil.CODE_NETWORK, "network");
        REPORT_NAMES.put(DeviceUtil.CODE_OPERATOR, "operator");
        REPORT_NAMES.put(DeviceUtil.CODE_PACKAGE_NAME, "package_name");
        REPORT_NAMES.put(DeviceUtil.CODE_CPU_FREQ, "cpu_freq");
        REPORT_NAMES.put(DeviceUtil.CODE_TOTAL_MEMORY, "total_memory");
        REPORT_NAMES.put(DeviceUtil.CODE_BD_ID, "bd_id");
    }

    /** The attribute's name in the scene, or "" for an unknown code. */
    public static String getAttriNameByCode(int code, Scene scene) {
        // Only Scene.REPORT has names; any other scene, including null, yields "" even for a known
        // code.
        return scene == Scene.REPORT ? REPORT_NAMES.get(code, "") : "";
    }

    /** Every known code, in ascending order. */
    static int[] codes() {
        // SparseArray keeps its keys sorted, so with the fifteen entries above this returns 101
        // through 114, then 238; DeviceUtil.getDeviceInfo walks this list.
        int[] codes = new int[REPORT_NAMES.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = REPORT_NAMES.keyAt(i);
        }
        return codes;
    }
}
