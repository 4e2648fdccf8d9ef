/*
 * Parses one device rule from two parallel comma-separated lists and tests the current device
 * against it. The key list holds an operator code for each position and the value list holds the
 * operand. Positions 1, 3, 4 and 5 are read as system level, SDK version, brand and model, and
 * needInit requires all four checks to pass.
 */
package com.base.baseconnnect;

import android.os.Build;
import android.text.TextUtils;

public class StrategyInfo {

    private int sysVer;
    private String sdkVer;
    private String brand;
    private String model;

    private int key_sysVer;
    private int key_sdkVer;
    private int key_brand;
    private int key_model;

    /**
     * Both lists must split into exactly seven parts. Otherwise the constructor returns early with
     * every field at its default, and needInit returns true: codes of 0 pass, and a null sdkVer
     * differs from any non-empty version. String.split drops trailing empty parts, so
     * "a,b,c,d,e,f," counts as six parts. A non-numeric entry at a parsed position throws
     * NumberFormatException.
     */
    public StrategyInfo(String key, String value) {
        String[] tmpKeyArr = key.split(",");
        String[] tmpValueArr = value.split(",");
        if (tmpKeyArr.length != 7 || tmpValueArr.length != 7) {
            return;
        }
        sysVer = Integer.parseInt(tmpValueArr[1]);
        sdkVer = tmpValueArr[3];
        brand = tmpValueArr[4];
        model = tmpValueArr[5];

        key_sysVer = Integer.parseInt(tmpKeyArr[1]);
        key_sdkVer = Integer.parseInt(tmpKeyArr[3]);
        key_brand = Integer.parseInt(tmpKeyArr[4]);
        key_model = Integer.parseInt(tmpKeyArr[5]);
    }

    /**
     * 判断是否需要初始化
     *
     * @return
     */
    public boolean needInit(String sdkVersion) {
        if (matchSysVer() && matchSdkVer(sdkVersion) && matchBrand() && matchModel()) {
            return true;
        }
        return false;
    }

    private String getBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    private String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    private int getSysVer() {
        return Build.VERSION.SDK_INT;
    }

    private boolean matchSysVer() {
        // Example: code 2 with value 28 passes on a device whose SDK_INT is 26 and fails on one at
        // 30. Codes not listed pass.
        switch (key_sysVer) {
            case 0: // 无操作
                return true;
            case 1: // 黑名单
                return sysVer != getSysVer();
            case 2: // 小于等于
                return getSysVer() <= sysVer;
            case 3: //大于等于
                return getSysVer() >= sysVer;
            case 4: //等于
                return sysVer == getSysVer();
        }
        return true;
    }

    /**
     * An empty argument or an sdkVer of "0" passes; otherwise the check acts as a blacklist. With
     * sdkVer "3.1", an sdkVersion of "3.1" fails and "3.2" passes.
     */
    private boolean matchSdkVer(String sdkVersion) {
        if (TextUtils.isEmpty(sdkVersion) || "0".equals(sdkVer)) {
            return true;
        }
        return !sdkVersion.equals(sdkVer);
    }

    private boolean matchBrand() {
        // Only codes 0, 1 and 4 apply here; codes 2 and 3 fall through and pass. The comparison
        // with Build.BRAND is exact and case-sensitive.
        switch (key_brand) {
            case 0: //无操作
                return true;
            case 1: //黑名单
                return !getBrand().equals(brand);
            case 4: //等于
                return getBrand().equals(brand);
        }
        return true;
    }

    private boolean matchModel() {
        // Same code handling as brand, compared exactly against Build.MODEL, with an empty model
        // read as "".
        switch (key_model) {
            case 0: //无操作
                return true;
            case 1: //黑名单
                return !getModel().equals(model);
            case 4: //等于
                return getModel().equals(model);
        }
        return true;
    }

}
