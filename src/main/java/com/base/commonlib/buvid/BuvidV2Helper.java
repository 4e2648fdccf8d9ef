/*
 * Produces a device identifier string and keeps it in a lazily created singleton. getBuvidV2
 * returns the cached value under the class lock; otherwise it runs calculateAtLocal through
 * HandlerThreads.runOnBlocking, stores the upper-cased result, then reads it back.
 * calculateAtLocal requires recorded privacy consent and then tries IMEI, Wi-Fi MAC and Android ID
 * in that order, hashing the first usable one with MD5. On failure or without consent it falls
 * back to a random UUID. Each result is prefixed by a three-character salt taken from the hashed
 * text.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.device.DeviceUtil;

import java.util.UUID;

/**
 * Description: buvid2 支持
 *
 */
public final class BuvidV2Helper {
    /**
     * Holder idiom: class initialization creates INSTANCE on the first getInstance call, and the
     * JVM makes that initialization thread-safe.
     */
    private static class Holder {
        private static final BuvidV2Helper INSTANCE = new BuvidV2Helper();
    }

    public final static BuvidV2Helper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Empty means not computed yet. It is read and written only while holding the
     * BuvidV2Helper.class lock.
     */
    private String mBuvid2 = "";

    private BuvidV2Helper() {
    }

    public String getBuvidV2(final Context context) {
        String buvid2;
        synchronized (BuvidV2Helper.class) {
            buvid2 = !TextUtils.isEmpty(mBuvid2) ? mBuvid2 : "";
        }
        if (TextUtils.isEmpty(buvid2)) {
            // 尚未生成时在工作线程中计算并阻塞等待结果
            HandlerThreads.runOnBlocking(2, new Runnable() {
                @Override
                public void run() {
                    String result = calculateAtLocal(context).toUpperCase();
                    synchronized (BuvidV2Helper.class) {
                        mBuvid2 = result;
                    }
                }
            });
            // Re-read under the lock so the caller sees the value the worker stored; if the worker
            // left it empty, the caller gets an empty string.
            synchronized (BuvidV2Helper.class) {
                buvid2 = mBuvid2;
            }
        }
        return buvid2;
    }

    public static String calculateAtLocal(Context context) {
        try {
            if (DeviceUtil.getInstance(context).getAgreePrivacyPolicy()) {
                final String imei = PhoneIdHelper.getImei(context);
                if (!TextUtils.isEmpty(imei) && RomSpecificIds.isValidImei(imei)) {
                    final String hashedId = DigestUtils.md5(imei);
                    return "" + salt(hashedId) + hashedId;
                }

                final String macAddr = HwIdHelper.getWifiMacAddrBuvid(context);
                if (!TextUtils.isEmpty(macAddr) && HwIdHelper.isValidWifiMac(macAddr)) {
                    final String hashedId = DigestUtils.md5(macAddr);
                    return "" + salt(hashedId) + hashedId;
                }

                final String androidId = PhoneIdHelper.getAndroidId(context);
                if (!TextUtils.isEmpty(androidId) && HwIdHelper.isValidAndroidId(androidId)) {
                    final String hashedId = DigestUtils.md5(androidId);
                    // The extra XX prefix sets Android ID-based values apart from the IMEI and MAC
                    // forms, which carry only the salt.
                    return "XX" + salt(hashedId) + hashedId;
                }
            }
        } catch (Throwable ignore) {
        }

        // A UUID without its four dashes is 32 hex characters, so the result here is 3 + 32 = 35
        // characters. It is random on every call, so only the cached mBuvid2 keeps it stable.
        final String dataToHash = UUID.randomUUID().toString().replace("-", "");
        return "" + salt(dataToHash) + dataToHash;
    }

    private static final int SALT_P1 = 2;
    private static final int SALT_P2 = 12;
    private static final int SALT_P3 = 22;

    /**
     * Takes the characters at indexes 2, 12 and 22, so the input needs at least 23 characters; any
     * shorter input throws StringIndexOutOfBoundsException and yields "000".
     */
    private static String salt(String data) {
        try {
            return "" + data.charAt(SALT_P1) + data.charAt(SALT_P2) + data.charAt(SALT_P3);
        } catch (IndexOutOfBoundsException e) {
            return "000";
        }
    }
}
