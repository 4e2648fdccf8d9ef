/*
 * Caches the IMEI and Android ID in static fields after the first non-empty read from DeviceUtil's
 * cached values, and checks ids against two placeholder values.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;

public class PhoneIdHelper {
    private static String ANDROID_ID;
    private static String IMEI;
    private static final String IMEI_NA = "000000000000000"; // 设备不可用时的 imei
    private static final String MEID_NA = "00000000000000"; // 设备不可用时的 meid

    public static String getImei(Context context) {
        // A null or empty result is not kept, so every call queries DeviceUtil again until it
        // returns a value. These static fields have no synchronization.
        if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        }
        IMEI = DeviceUtil.getInstance(context).getDeviceId(ValueType.CACHE);
        return IMEI;
    }

    /**
     * Rejects only the two placeholder strings; null and every other value count as valid.
     */
    public static boolean isValid(String id) {
        return !IMEI_NA.equals(id) && !MEID_NA.equals(id);
    }

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(ANDROID_ID)) {
            return ANDROID_ID;
        }
        ANDROID_ID = DeviceUtil.getInstance(context).getAndroId(ValueType.CACHE);
        return ANDROID_ID;
    }

}
