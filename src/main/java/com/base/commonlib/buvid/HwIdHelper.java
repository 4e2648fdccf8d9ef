/*
 * Gathers hardware-based identifiers and keeps them in static caches guarded by the class lock.
 * getWifiMacAddrBuvid fetches the Wi-Fi MAC from DeviceUtil's cache on every call and stores it.
 * The private getters fill sWifiMac, sMmcId and sUsbId once and then reuse them. After privacy
 * consent, getHwId joins the MAC, an empty field, the MMC id and the USB id with pipes, chains the
 * bytes by XOR, and Base64-encodes the result.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.udid.MmcId;
import com.base.commonlib.udid.UsbId;

import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

public class HwIdHelper {

    private static final String FAKE_MAC = "";

    /**
     * Shared by getWifiMacAddrBuvid and getWifiMacAddr. The former overwrites it with whatever
     * DeviceUtil returns, without validation, and the latter then treats any non-null value as
     * already cached.
     */
    private static String sWifiMac;

    private static String sMmcId;
    private static String sUsbId;

    private static final String[] KNOWN_FAKE_WIFI_MAC = {FAKE_MAC, "", ""};
    /**
     * Because this list is empty, isValidAndroidId returns true for every input.
     */
    private static final String[] KNOWN_FAKE_ANDROID_ID = {};



    public static synchronized String getWifiMacAddrBuvid(Context context) {
        try {
            // If DeviceUtil throws, the previously stored sWifiMac is returned unchanged.
            sWifiMac = DeviceUtil.getInstance(context).getWifiMac(ValueType.CACHE);
        } catch (Exception ignore) {
        }
        return sWifiMac;
    }

    public static boolean isValidWifiMac(String wifiMac) {
        for (String fake : KNOWN_FAKE_WIFI_MAC) {
            if (fake.equalsIgnoreCase(wifiMac)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidAndroidId(String id) {
        for (String fake : KNOWN_FAKE_ANDROID_ID) {
            if (fake.equalsIgnoreCase(id)) {
                return false;
            }
        }
        return true;
    }



    private static synchronized String getWifiMacAddr(Context context) {
        try {
            if (sWifiMac != null) {
                return sWifiMac;
            }
            String wifiMac = DeviceUtil.getInstance(context).getWifiMac(ValueType.CACHE);
            // A rejected value leaves sWifiMac null, so the next call queries DeviceUtil again.
            if (!isValidWifiMac(wifiMac)) {
                return sWifiMac;
            }
            sWifiMac = wifiMac;
        } catch (Exception ignore) {
        }
        return sWifiMac;
    }

    /**
     * Only a non-null id is cached. A null result is fetched again on the next call, and getUsbId
     * follows the same rule.
     */
    private static synchronized String getMmcId() {
        if (sMmcId != null) {
            return sMmcId;
        }
        sMmcId = MmcId.getMyMmmcId();
        return sMmcId;
    }

    private static synchronized String getUsbId() {
        if (sUsbId != null) {
            return sUsbId;
        }
        sUsbId = UsbId.getMyUsbId();
        return sUsbId;
    }

    /**
     * Accepts exactly 12 characters that are not all the same. For example, "000000000000" is
     * rejected and "a00000000000" is accepted.
     */
    private static boolean isValidMac(String mac) {
        if (mac == null || mac.length() != 12) {
            return false;
        }
        char firstChar = mac.charAt(0);
        for (int i = 1; i < mac.length(); i++) {
            if (firstChar != mac.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static String getHwId(Context context) {
        if (!DeviceUtil.getInstance(context).getAgreePrivacyPolicy()) {
            return "";
        }
        StringBuffer sb = new StringBuffer(64);

        String macAddress = getWifiMacAddr(context);
        if (macAddress != null) {
            macAddress = macAddress.replaceAll("", "");
            macAddress = macAddress.toLowerCase();
            if (macAddress != null && isValidMac(macAddress)) {
                sb.append(macAddress);
            }
        }
        // This separator is appended even when the MAC field is empty, so the fields keep fixed
        // positions. The output always holds three pipes, and with no ids it is "|||".
        sb.append('|');

        // 空字段
        sb.append('|');

        String mmcId = getMmcId();
        if (mmcId != null) {
            sb.append(mmcId.toLowerCase());
        }
        sb.append('|');

        String usbId = getUsbId();
        if (usbId != null) {
            sb.append(usbId.toLowerCase());
        }

        // The three pipes give a minimum length of 3, so a length below 4 means every field is
        // empty; that text is returned without encoding.
        if (sb.length() < 4) {
            // 生成失败
            return sb.toString();
        }

        // The byte count depends on the platform default charset.
        byte[] data = sb.toString().getBytes(Charset.defaultCharset());
        // 第一个字节
        data[0] = (byte) ((data[0] ^ data.length) & 0xff);
        // 之后异或
        for (int i = 1; i < data.length; i++) {
            // Each byte is XORed with the already transformed byte before it, giving a running
            // XOR; the first byte was mixed with the array length. For example, [0x61,0x62] of
            // length 2 becomes [0x63,0x01].
            data[i] = (byte) ((data[i - 1] ^ data[i]) & 0xff);
        }
        try {
            // Base64.DEFAULT wraps lines, so the returned text ends with a newline.
            return new String(Base64.encode(data, Base64.DEFAULT), Charset.defaultCharset());
        } catch (Exception ex) {
            return sb.toString();
        }
    }

    public static String getSupportWifiMacAdd() {
        String hexId = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // Interfaces without a hardware address are skipped.
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder macHex = new StringBuilder();
                for (byte b : macBytes) {
                    macHex.append(String.format("", b));
                }

                if (macHex.length() > 0) {
                    macHex.deleteCharAt(macHex.length() - 1);
                }
                hexId = macHex.toString();

                if (!TextUtils.isEmpty(hexId)) {
                    return hexId;
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }
}
