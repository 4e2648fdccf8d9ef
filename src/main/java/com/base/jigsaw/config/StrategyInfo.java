/*
 * Holds one device-matching rule, parsed from two comma-separated strings, and checks it against
 * the running device. The value string gives the target API level, SDK version, brand and model.
 * The key string gives an integer mode for each of these four. needInit is true only when all four
 * checks pass. Each check compares against Build.VERSION.SDK_INT, the caller's SDK version,
 * Build.BRAND or Build.MODEL, and any mode that has no case of its own passes.
 */
package com.base.jigsaw.config;

import android.os.Build;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class StrategyInfo {
    public String sdkVer;
    public String brand;
    public String model;
    public int sysVer;
    public int key_sysVer;
    public int key_sdkVer;
    public int key_brand;
    public int key_model;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only fields 1, 3, 4 and 5 of each string are read. If either string does not split into
     * exactly seven parts, every field keeps its default of null or 0. With those defaults the
     * rule matches any device whenever the caller passes a non-empty SDK version. String.split
     * drops trailing empty strings, so "a,b,c,d,e,f," gives six parts and is rejected. A
     * non-numeric field that is parsed throws NumberFormatException.
     */
    public StrategyInfo(String key, String value) {
        String[] keyInfo = key.split(",");
        String[] valueInfo = value.split(",");
        if (keyInfo.length == 7 && valueInfo.length == 7) {
            this.sysVer = Integer.parseInt(valueInfo[1]);
            this.sdkVer = valueInfo[3];
            this.brand = valueInfo[4];
            this.model = valueInfo[5];
            this.key_sysVer = Integer.parseInt(keyInfo[1]);
            this.key_sdkVer = Integer.parseInt(keyInfo[3]);
            this.key_brand = Integer.parseInt(keyInfo[4]);
            this.key_model = Integer.parseInt(keyInfo[5]);
        }
    }

    public boolean needInit(String sdkVer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sdkVer}, this, changeQuickRedirect, false, 2565, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The && operators short-circuit, so once one check fails the checks after it are not run.
        return matchSysVer() && matchSdkVer(sdkVer) && matchBrand() && matchModel();
    }

    private String getBrand() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2566, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty or null brand becomes "", so the equals comparisons never receive null from
        // this side.
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    private String getModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    private int getSysVer() {
        return Build.VERSION.SDK_INT;
    }

    private boolean matchSysVer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2568, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Mode 1 passes when the levels differ, 2 when the device level is at most sysVer, 3 when
        // it is at least sysVer, and 4 when they are equal. For example, with mode 3 and sysVer
        // 21, a device on level 28 passes because 28 >= 21.
        switch (this.key_sysVer) {
            case 1:
                return this.sysVer != getSysVer();
            case 2:
                return getSysVer() <= this.sysVer;
            case 3:
                return getSysVer() >= this.sysVer;
            case 4:
                return this.sysVer == getSysVer();
            default:
                return true;
        }
    }

    private boolean matchSdkVer(String sdkVer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sdkVer}, this, changeQuickRedirect, false, 2569, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The check passes when the caller gives no version or the rule's version is "0".
        // Otherwise it passes only when the versions differ, so "2.1" against "2.1" fails.
        if (TextUtils.isEmpty(sdkVer) || "0".equals(this.sdkVer)) {
            return true;
        }
        return !sdkVer.equals(this.sdkVer);
    }

    private boolean matchBrand() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only modes 1 (differs) and 4 (equals) compare the brand. Modes 2 and 3 fall through to
        // true together with unknown modes.
        switch (this.key_brand) {
            case 1:
                return !getBrand().equals(this.brand);
            case 2:
            case 3:
            default:
                return true;
            case 4:
                return getBrand().equals(this.brand);
        }
    }

    private boolean matchModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Uses the same modes as matchBrand, applied to Build.MODEL.
        switch (this.key_model) {
            case 1:
                return !getModel().equals(this.model);
            case 2:
            case 3:
            default:
                return true;
            case 4:
                return getModel().equals(this.model);
        }
    }
}
