/*
 * Evaluates a device-targeting rule given as two comma-separated strings, one of operator codes
 * and one of values. It checks them against the running device's Android API level, brand and
 * model, and against a caller-supplied sdk version. The constructor extracts the segments, and
 * needInit requires all four checks to pass. An unknown operator code makes its check pass.
 */
package com.calvalio.cobbler.cdn;

import android.os.Build;
import android.text.TextUtils;

public class StrategyInfo {
    private int     sysVer;
    private int     key_sysVer;
    private String  sdkVer;
    private int     key_sdkVer;
    private String  brand;
    private int     key_brand;
    private String  model;
    private int     key_model;

    /**
     * 策略类型与值均为7段逗号分隔，第1、3、4、5段分别对应[系统版本][sdk版本][品牌][机型]
     * 系统版本：1__!= sysVer 2__<= sysVer 3__>= sysVer 4__==sysVer
     * 机型：1__!= model 4__== model
     * 品牌：1__!= brand 4__== brand
     * sdk版本：值为0 不匹配 非0 进行匹配
     *
     * @param type
     *            策略类型
     * @param value
     *            策略值
     */
    public StrategyInfo(String type, String value) {
        String[] keys = type.split(",");
        String[] values = value.split(",");

        // Anything other than exactly seven segments in both strings leaves every code at 0 and
        // every string null. Each switch then falls to default and matchSdkVer returns true, so
        // needInit passes for any device. Segments are read at zero-based indices 1, 3, 4 and 5,
        // and a non-numeric code or system version makes parseInt throw NumberFormatException.
        if (7 == keys.length && 7 == values.length) {
            //只有keys有效时才进行赋值
            sysVer = Integer.parseInt(values[1]);
            sdkVer = values[3];
            brand = values[4];
            model = values[5];

            key_sysVer = Integer.parseInt(keys[1]);
            key_sdkVer = Integer.parseInt(keys[3]);
            key_brand = Integer.parseInt(keys[4]);
            key_model = Integer.parseInt(keys[5]);
        }
    }

    public boolean needInit(String sdkVer) {
        return matchSysVer() && matchSdkVer(sdkVer) && matchBrand()
                && matchModel();
    }

    private String getBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? ""
                : Build.BRAND;
    }

    private String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? ""
                : Build.MODEL;
    }

    private int getSysVer() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 系统版本
     * @return
     */
    private boolean matchSysVer() {
        switch (key_sysVer) {
            case 1: {
                // Example: a configured 23 with code 2 passes on API 21 and 23 but fails on 26;
                // code 3 is the reverse.
                return sysVer != getSysVer();
            }
            case 2: {
                return getSysVer() <= sysVer;
            }
            case 3: {
                return getSysVer() >= sysVer;
            }
            case 4: {
                return sysVer == getSysVer();
            }
            default:
                return true;
        }
    }

    /**
     * sdk版本
     * @param gameSdkVer
     * @return
     */
    private boolean matchSdkVer(String gameSdkVer) {
        //传入版本为空或配置为0时不做匹配
        if(TextUtils.isEmpty(gameSdkVer) || "0".equals(sdkVer)) {
            return true;
        }
        // Only a non-empty game version equal to the configured value returns false; every other
        // value returns true.
        return !gameSdkVer.equals(sdkVer);
    }

    /**
     * 品牌匹配
     * @return
     */
    private boolean matchBrand() {
        switch (key_brand) {
            case 1: {
                return !getBrand().equals(brand);
            }
            case 4: {
                return getBrand().equals(brand);
            }
            default:
                return true;
        }
    }

    /**
     * 设备匹配
     * @return
     */
    private boolean matchModel() {
        switch (key_model) {
            case 1: {
                return !getModel().equals(model);
            }
            case 4: {
                return getModel().equals(model);
            }
            default:
                return true;
        }
    }
}
