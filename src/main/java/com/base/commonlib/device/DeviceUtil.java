package com.base.commonlib.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.commonlib.buvid.BuvidV2Helper;
import com.base.commonlib.buvid.HwIdHelper;
import com.base.commonlib.buvid.PersistEnv;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.udid.MmcId;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device attributes and identifiers. Until setAgreePrivacyPolicy() has been called in this process
 * every identifier (udid, buvid, bd_id, IMEI, Android id, Wi-Fi MAC, OAID) and the device-info blob
 * are "". The ids made here (udid, buvid, bd_id) are kept in the SDK's preferences (SPUtils), so
 * they stay the same across calls and restarts.
 */
public class DeviceUtil {
    public static final int CODE_UDID = 101;
    public static final int CODE_BUVID = 102;
    public static final int CODE_OLD_BUVID = 103;
    public static final int CODE_ANDROID_ID = 104;
    public static final int CODE_IMEI = 105;
    public static final int CODE_WIFI_MAC = 106;
    public static final int CODE_MODEL = 107;
    public static final int CODE_BRAND = 108;
    public static final int CODE_OS_VER = 109;
    public static final int CODE_NETWORK = 110;
    public static final int CODE_OPERATOR = 111;
    public static final int CODE_PACKAGE_NAME = 112;
    public static final int CODE_CPU_FREQ = 113;
    public static final int CODE_TOTAL_MEMORY = 114;
    public static final int CODE_BD_ID = 238;

    private static final String PREFS_KEY_BD_ID = "bd_id";
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    private volatile Context mContext;
    private volatile boolean agreePrivacyPolicy;
    private final Map<Integer, String> cache = new ConcurrentHashMap<>();

    public interface OAidCallBack {
        void onResult(String oaid);
    }

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public static DeviceUtil getInstance(Context context) {
        INSTANCE.init(context);
        return INSTANCE;
    }

    /**
     * Keeps the application context. Another application than the one kept means a new process,
     * so the agreement and the cached values of the last one are dropped.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != mContext) {
            mContext = app;
            agreePrivacyPolicy = false;
            cache.clear();
        }
    }

    public boolean getAgreePrivacyPolicy() {
        return agreePrivacyPolicy;
    }

    /** The user has agreed to the privacy policy: identifiers may be read from now on. */
    public void setAgreePrivacyPolicy() {
        agreePrivacyPolicy = true;
    }

    /**
     * The value of an attribute code (see AttriMapTable for the names), read from the cache; ""
     * for an unknown code or an identifier before the agreement.
     */
    public String getValueByCode(int code) {
        return value(code, ValueType.CACHE);
    }

    public String getUdid() {
        return value(CODE_UDID, ValueType.CACHE);
    }

    public String getBuvidV1(ValueType type) {
        return value(CODE_OLD_BUVID, type);
    }

    public String getBuvidV2(ValueType type) {
        return value(CODE_BUVID, type);
    }

    public String getBdid() {
        return value(CODE_BD_ID, ValueType.CACHE);
    }

    public String getBdid(ValueType type) {
        return value(CODE_BD_ID, type);
    }

    public String getDeviceId(ValueType type) {
        return value(CODE_IMEI, type);
    }

    public String getAndroId(ValueType type) {
        return value(CODE_ANDROID_ID, type);
    }

    public String getWifiMac(ValueType type) {
        return value(CODE_WIFI_MAC, type);
    }

    public String getModel(ValueType type) {
        return value(CODE_MODEL, type);
    }

    public String getBrand(ValueType type) {
        return value(CODE_BRAND, type);
    }

    public String getOsVer(ValueType type) {
        return value(CODE_OS_VER, type);
    }

    public String getNetworkType(ValueType type) {
        return value(CODE_NETWORK, type);
    }

    public String getNetworkOperator(ValueType type) {
        return value(CODE_OPERATOR, type);
    }

    public String getAppPackageName(ValueType type) {
        return value(CODE_PACKAGE_NAME, type);
    }

    public String getCpuFreq(ValueType type) {
        return value(CODE_CPU_FREQ, type);
    }

    public String getTotalMemory(ValueType type) {
        return value(CODE_TOTAL_MEMORY, type);
    }

    /** No vendor OAID service is present: the callback is told that there is no id. */
    public void getOaid(OAidCallBack callBack) {
        if (callBack != null) {
            callBack.onResult("");
        }
    }

    /**
     * Every known attribute with a value, as a JSON object keyed by the report names; "" before
     * the agreement.
     */
    public String getDeviceInfo() {
        if (!agreePrivacyPolicy) {
            return "";
        }
        JSONObject info = new JSONObject();
        try {
            for (int code : AttriMapTable.codes()) {
                String value = value(code, ValueType.CACHE);
                if (!TextUtils.isEmpty(value)) {
                    info.put(AttriMapTable.getAttriNameByCode(code, Scene.REPORT), value);
                }
            }
        } catch (Exception ignore) {
        }
        return info.toString();
    }

    private static boolean isIdentifier(int code) {
        return code <= CODE_WIFI_MAC || code == CODE_BD_ID;
    }

    private String value(int code, ValueType type) {
        Context context = mContext;
        if (context == null || (isIdentifier(code) && !agreePrivacyPolicy)) {
            return "";
        }
        String value = type == ValueType.CACHE ? cache.get(code) : null;
        if (value == null) {
            try {
                value = read(context, code);
            } catch (Throwable e) {
                value = null;
            }
            value = value == null ? "" : value;
            if (!value.isEmpty() || !isIdentifier(code)) {
                cache.put(code, value);
            }
        }
        return value;
    }

    private String read(Context context, int code) {
        switch (code) {
            case CODE_UDID:
                return storedId(context, SPUtils.PREFS_KEY_UDID);
            case CODE_BUVID:
                return buvid(context).curBuvid;
            case CODE_OLD_BUVID:
                return buvid(context).oldBuvid;
            case CODE_BD_ID:
                return storedId(context, PREFS_KEY_BD_ID);
            case CODE_ANDROID_ID:
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            case CODE_IMEI:
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            case CODE_WIFI_MAC:
                return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            case CODE_MODEL:
                return Build.MODEL;
            case CODE_BRAND:
                return Build.BRAND;
            case CODE_OS_VER:
                return Build.VERSION.RELEASE;
            case CODE_NETWORK:
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                return network != null && network.isConnected() ? network.getTypeName() : "";
            case CODE_OPERATOR:
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            case CODE_PACKAGE_NAME:
                return context.getPackageName();
            case CODE_CPU_FREQ:
                return MmcId.readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            case CODE_TOTAL_MEMORY:
                ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
                return String.valueOf(memory.totalMem);
            default:
                return "";
        }
    }

    /** The buvid pair in SPUtils, made by BuvidV2Helper and stored on first use. */
    private PersistEnv buvid(Context context) {
        PersistEnv env = SPUtils.getBuvid(context);
        if (!SPUtils.contains(context, SPUtils.PREFS_KEY_BUVID) && !TextUtils.isEmpty(env.curBuvid)) {
            SPUtils.putBuvid(context, env.curBuvid);
        }
        return env;
    }

    /**
     * The id stored under key, made on first use: udid is a random UUID, bd_id the hardware id
     * of HwIdHelper, or a random UUID where that finds no hardware serial.
     */
    private synchronized String storedId(Context context, String key) {
        String id = (String) SPUtils.get(context, key, "");
        if (TextUtils.isEmpty(id)) {
            id = PREFS_KEY_BD_ID.equals(key) ? HwIdHelper.getHwId(context) : null;
            if (id == null || id.length() < 4) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            SPUtils.put(context, key, id);
        }
        return id;
    }
}
