/*
 * Collects device, system and app attributes by string key on a worker thread and delivers them as
 * a key-to-value map to callbacks through a Handler. `init` stores the context, may register a
 * battery receiver, and, only on its first run, builds the `DeviceUtilIm` helper and the Handler
 * and prefetches a fixed list of keys under tag 0. `getDeviceInfoAsync` registers a callback by
 * its tag, resolves each requested key through `getDeviceInfoThread`, and posts the map back; the
 * handler adds init parameters and extra values to multi-key results before calling `success`.
 * Many keys are stored in shared preferences after their first non-empty read, so later reads
 * return the stored value. All state is static and shared by the single instance and the static
 * setters.
 */
package com.base.deviceutils;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.base.deviceutils.exception.ExceptionUtils;
import com.base.deviceutils.helper.DeviceUtilIm;
import com.base.deviceutils.interfaces.BaseDeviceCallBack;
import com.base.deviceutils.utils.SPUtils;
import com.base.deviceutils.utils.StringUtils;
import com.base.deviceutils.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached only through `getInstance`; its callback map and receiver are instance fields,
 * while everything else is static.
 */
public class BaseDevice {

    /**
     * Created lazily by `getInstance` while holding `mLock`.
     */
    private static BaseDevice deviceUtils;
    /**
     * Reads the actual attributes; built on the first `init`, or lazily in `getDeviceInfoThread`
     * if a request arrives before that.
     */
    private static DeviceUtilIm deviceUtilIm;

    /**
     * Set only by the four-argument `init`; read at request time by `getDeviceInfo` for filtering,
     * and by `init` to decide whether to register the battery receiver.
     */
    private static List<String> removeListKey;
    /**
     * Created once in `createHandle`; the worker thread posts every result map to it.
     */
    private static Handler deviceMessagHandle;
    /**
     * Value placed in `Message.what` so the handler can recognise result messages.
     */
    private final static int DEVICE_HANDLE = 1;

    private static String app_id;
    private static String app_key;
    private static String server_id;
    private static String merchant_ids;

    /**
     * Guards the one-time setup in `init`. The receiver registration above this check is not
     * guarded by it, so it runs on every `init` call that meets its condition.
     */
    private static boolean isInited = false;

    public static boolean isInitEntry = false;

    /**
     * Replaced on every `init` call, including calls after the first.
     */
    private static Context mContext = null;
    
    /**
     * Lock object used only for creating the singleton.
     */
    private static final Object mLock = new Object();

    /**
     * 公共参数
     */
    private static Map<String, String> commonMap = new HashMap<>();
    /**
     * 初始化时传入的参数
     */
    private static Map<String, String> intMap = new HashMap<>();

    /**
     * Filled by `setOaid`. The `"oaid"` case in `getDeviceInfoThread` reads this field rather than
     * a return value, so the result depends on whether `setOaid` has run before that read.
     */
    public static String oaid = "";
    /**
     * Set by the four-argument `init`; a null or empty argument becomes "".
     */
    public static String sdkVer = "";
    public static String udid = "";
    /**
     * Filled only by `setAaid`.
     */
    public static String aaid = "";
    /**
     * Filled only by `setVaid`.
     */
    public static String vaid = "";

    private boolean isDebug = false;

    /**
     * Maps a callback's tag to the callback. A second registration with the same tag replaces the
     * first, so both results then go to the newer callback; entries are never removed here.
     */
    private Map<Integer, BaseDeviceCallBack> callBackMap = new HashMap();

    /**
     * Receiver registered for battery-change broadcasts in `init`.
     */
    private BatterReciever reciever = new BatterReciever();

    /**
     * Private, so the only way to obtain the object is `getInstance`.
     */
    private BaseDevice() {

    }

    /**
     * 设备初始化
     *
     * @param context
     */
    public void init(Application context) {
        // Rejects a null context before any static state changes.
        if (null == context) {
            throw new NullPointerException();
        }
        // Runs before the `isInited` check, so a later `init` call still swaps the stored context,
        // but the helper keeps the context it was built with.
        mContext = context;
        // Registers only when the four-argument `init` supplied a key list that lacks "bat_state".
        // The one-argument `init` alone never registers, because `removeListKey` stays null.
        if (removeListKey != null && !removeListKey.contains("bat_state")) {
            IntentFilter mIntentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            context.registerReceiver(reciever, mIntentFilter);
        }
        if (isInited) {
            return;
        }
        isInited = true;
        // The helper is created once here and kept for the life of the process.
        deviceUtilIm = new DeviceUtilIm(mContext);
        // The Handler must exist before the prefetch starts, because the worker thread posts to
        // it; if it were null, the send would throw inside the worker's catch and the result would
        // be lost.
        getInstance().createHandle();
        // Prefetch under tag 0. The handler ignores it unless some registered callback uses tag 0,
        // but the shared-preference values it stores remain and later requests read them.
        getInstance().getNoChangeDeviceInfo();

    }

    /**
     * 初始化设备必须要传入的参数
     *
     * @param context       上下文对象
     * @param sdkVersion    sdk版本
     * @param udids         用户ID
     * @param mRemoveListKey 不获取的信息key集合
     */
    public void init(Application context, String sdkVersion, String udids, List<String> mRemoveListKey) {
        // Must be assigned before delegating, because `init` reads it for the receiver check and
        // the prefetch filters against it.
        removeListKey = mRemoveListKey;
        sdkVer = (TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion);
        // These two entries are merged into every multi-key result by the handler. `udid` is
        // stored as given, so it may be null.
        intMap.put("sdkVer", sdkVer);
        intMap.put("udid", udids);
        init(context);
    }

    /**
     * 传递额外数据
     *
     * @param hashMap
     */
    public void setValues(Map<String, String> hashMap) {
        // `HashMap.putAll` throws on a null map. Entries replace earlier ones with the same key,
        // including battery and id values written by the static setters.
        commonMap.putAll(hashMap);
    }

    /**
     * 传递额外数据
     *
     * @param key
     * @param value
     */
    public void setValue(String key, String value) {
        // Same store as `setValues`; a later call with the same key overwrites the earlier value.
        commonMap.put(key, value);
    }


    public static BaseDevice getInstance() {
        // Only creation is locked; the return below reads the field outside the lock.
        synchronized (mLock) {
            if (null == deviceUtils) {
                deviceUtils = new BaseDevice();
            }
        }
        return deviceUtils;
    }

    /**
     * 获取单个数据
     *
     * @param type
     * @return
     */
    private String getDeviceInfoThread(String type) {
        // Resolves one key to a string in one of three ways. Cached keys read shared preferences
        // first, and only when the stored value is empty do they query the helper and store the
        // answer. Live keys query the helper on every call, with null turned into "". Keys without
        // a case become "unknown". Example: the first "brand" request finds "" in preferences,
        // calls `getBrand`, gets "X", and stores it; every later request returns "X" without
        // calling the helper.
        String result = "";
        // `mContext` is still null here if no `init` has run yet.
        if (deviceUtilIm == null) {
            deviceUtilIm = new DeviceUtilIm(mContext);
        }
        switch (type) {
            //获取渠道id
            case "chid":
                // The cached pattern. If the helper returns "", `putSpValue` stores nothing, so
                // the next request queries again, and this call returns "unknown" through the
                // final check.
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getChannelName();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "fts":
                // Not cached: the value is computed on every call and turned into text with
                // `String.valueOf`, so a boolean or number becomes e.g. "true" or "0".
                result = String.valueOf(deviceUtilIm.getFts());
                break;
            case "frist":
                result = String.valueOf(deviceUtilIm.isFirst());
                break;
            case "net":
                // Network type is cached like static attributes, so it keeps the first non-empty
                // reading even after the connection changes.
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getNetworkType();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }

                break;
            case "band":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getBand();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "cell":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getCellId();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "maps":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getMaps();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "files":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getfile();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "virtual":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getvirtual();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "virtualproc":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getvirtualProc();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "guid":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getGuid();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "uid":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getUid();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "screen_inch":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getScreenPhysicSize();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "kernel_ver":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getKernelVersion();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "time_zone":
                if (getSpValue(mContext,type).equals("")) {
                    result = deviceUtilIm.getTimeZone();
                    putSpValue(mContext,type,result);
                } else {
                    result = getSpValue(mContext,type);
                }
                break;
            case "lang":
                if (getSpValue(mContext,type).equals("")) {
                    result = deviceUtilIm.getLang();
                    putSpValue(mContext,type,result);
                } else {
                    result = getSpValue(mContext,type);
                }
                break;
            case "cpuVendor":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getBsCPUInfo("cpuVendor");
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "bid":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getBid();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "imei":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getDeviceId();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "oaid":
                if (getSpValue(mContext, type).equals("")) {
                    // The return of `getOaid` is not used; the value comes from the static `oaid`
                    // field. If that field is still empty, nothing is stored and the key resolves
                    // to "unknown" until a later call finds it set.
                    deviceUtilIm.getOaid();
                    result = oaid;
                    putSpValue(mContext, type, oaid);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "a_id":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getAndroId();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "aid":
                // Live key: the helper method is called twice, once for the null test and once for
                // the value.
                result = deviceUtilIm.getGadid() != null ? deviceUtilIm.getGadid() : "";
                break;
            case "os":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getOs();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "sys_ver":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getOsVer();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "display":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getDisplayName();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "mac":
                // A stored value equal to this fixed address is treated like a missing one, so the
                // helper is asked again on every request until it returns something else.
                if (getSpValue(mContext, type).equals("") || getSpValue(mContext, type).equals("02:00:00:00:00:00")) {
                    result = deviceUtilIm.getWifiMac();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "device":
                if (getSpValue(mContext, type).equals("")) {
                    result = deviceUtilIm.getDevice();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "incremental":
                // `TextUtils.isEmpty` also treats null as empty, unlike the `.equals("")` checks
                // above; the cache pattern is otherwise the same.
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getBuildIt();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "code_name":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCodeName();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "serial":
                result = deviceUtilIm.getSerial() != null ? deviceUtilIm.getSerial() : "";
                break;
            case "manu":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getManufacturer();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "board":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getBoard();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "brand":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getBrand();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "host":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getHost();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "model":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getModle();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "osapi":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getOsApi();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "build_time":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getBuildTime();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "sensor":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getSensors();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "cam_cnt":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCamcnt();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "cam_zoom":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCamzoom();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "cam_light":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCamLight();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "cam_px":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCampx();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "cam_pa":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCampa();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "brightness":
                // From here to the end of the switch, keys are read live on each request and never
                // stored.
                result = deviceUtilIm.getBrightness() != null ? deviceUtilIm.getBrightness() : "";
                break;
            case "avail_rom":
                result = deviceUtilIm.getAvailableSystem() != null ? deviceUtilIm.getAvailableSystem() : "";
                break;
            case "avail_ram":
                result = deviceUtilIm.getAvailableSM() != null ? deviceUtilIm.getAvailableSM() : "";
                break;
            case "sd_memory":
                result = deviceUtilIm.getSdMemory() != null ? deviceUtilIm.getSdMemory() : "";
                break;
            case "total_rom":
                result = deviceUtilIm.getTotalStorage() != null ? deviceUtilIm.getTotalStorage() : "";
                break;
            case "total_ram":
                result = deviceUtilIm.getTotalMemory() != null ? deviceUtilIm.getTotalMemory() : "";
                break;
            case "dp":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getDensityInfo();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "cpu_model":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCPUInfo();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "abis":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCPU_ABIS();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "cpu_freq":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCpuFreq();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;
            case "cpu_count":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getCpuCount();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }
                break;

            case "operator":
                result = deviceUtilIm.getSimOperator() != null ? deviceUtilIm.getSimOperator() : "";
                break;
            case "sim_state":
                result = deviceUtilIm.getSimState() != null ? deviceUtilIm.getSimState() : "";
                break;

            case "appName":
                result = deviceUtilIm.getAppName() != null ? deviceUtilIm.getAppName() : "";
                break;
            case "app_ver_code":
                result = deviceUtilIm.getAppVc() != null ? deviceUtilIm.getAppVc() : "";
                break;
            case "app_ver":
                result = deviceUtilIm.getAppVn() != null ? deviceUtilIm.getAppVn() : "";
                break;
            case "app_install":
                result = deviceUtilIm.getAppIT() != null ? deviceUtilIm.getAppIT() : "";
                break;
            case "pkg_name":
                result = deviceUtilIm.getAppPN() != null ? deviceUtilIm.getAppPN() : "";
                break;
            case "user_agent":
                if (TextUtils.isEmpty(getSpValue(mContext, type))) {
                    result = deviceUtilIm.getUserAgent();
                    putSpValue(mContext, type, result);
                } else {
                    result = getSpValue(mContext, type);
                }

                break;
            case "input":
                result = deviceUtilIm.getInput() != null ? deviceUtilIm.getInput() : "";
                break;
            case "sign":
                result = deviceUtilIm.getSigndn() != null ? deviceUtilIm.getSigndn() : "";
                break;
            case "boot_time":
                result = deviceUtilIm.getBoot() != null ? deviceUtilIm.getBoot() : "";
                break;
            case "times_tamp":
                result = deviceUtilIm.getSysTime() != null ? deviceUtilIm.getSysTime() : "";
                break;
            case "iso":
                result = deviceUtilIm.getSimCountryIso() != null ? deviceUtilIm.getSimCountryIso() : "";
                break;
            case "bat_temp":
                // Battery keys are read live here, but in a multi-key result the handler
                // overwrites them with the broadcast values in `commonMap` when those exist.
                result = deviceUtilIm.getBatteryTemp() != null ? deviceUtilIm.getBatteryTemp() : "";
                break;
            case "bat_level":
                result = deviceUtilIm.getBatteryLevel() != null ? deviceUtilIm.getBatteryLevel() : "";
                break;
            case "bat_state":
                result = deviceUtilIm.getBatteryHealt() != null ? deviceUtilIm.getBatteryHealt() : "";
                break;
            case "local_ip":
                result = deviceUtilIm.getLocalIp() != null ? deviceUtilIm.getLocalIp() : "";
                break;

            case "loc":
                result = deviceUtilIm.getLocation() != null ? deviceUtilIm.getLocation() : "";
                break;

            case "is_root":
                result = deviceUtilIm.getIsRoot() != null ? deviceUtilIm.getIsRoot() : "";
                break;

            case "is_emu":
                result = deviceUtilIm.getBsEmu() != null ? deviceUtilIm.getBsEmu() : "";
                break;

            case "is_axposed":
                result = deviceUtilIm.getAxposed() != null ? deviceUtilIm.getAxposed() : "";
                break;

            case "is_debug":
                result = deviceUtilIm.isEnableADB() != null ? deviceUtilIm.isEnableADB() : "";
                break;

            case "mcc":
                result = deviceUtilIm.getMcc()!=null?deviceUtilIm.getMcc():"";
                break;
            case "mnc":
                result = deviceUtilIm.getMnc()!=null?deviceUtilIm.getMnc():"";
                break;
            case "finger_print":
                result = deviceUtilIm.getFinger()!=null?deviceUtilIm.getFinger():"";
                break;
            case "hardware":
                result = deviceUtilIm.getHard()!=null?deviceUtilIm.getHard():"";
                break;
            case "radio_ver":
                result = deviceUtilIm.getRadio()!=null?deviceUtilIm.getRadio():"";
                break;
            case "product":
                result = deviceUtilIm.getProduct()!=null?deviceUtilIm.getProduct():"";
                break;
            default:
                // Every key without a case lands here, including "sdk_ver", "emu", "imsi", "udid",
                // "vaid" and "aaid" from the full list.
                result = "unknown";
        }
        // Any empty answer, whether cached, live or from an unknown key, is reported as "unknown",
        // never as "".
        return TextUtils.isEmpty(result)?"unknown":result;
    }


    /**
     * 获取一个或多个数据
     *
     * @param filterList
     */
    private void getDeviceInfo(final List<String> filterList, final int tag) {
        // Filtering happens on the caller's thread against `removeListKey` as it is at this
        // moment; only the list that `StringUtils.filtrateList` returns is resolved.
        final List<String> result = StringUtils.filtrateList(filterList, removeListKey);
        // Keys are resolved one after another on a thread from `ThreadManager`, so slow helper
        // calls delay the whole batch, not the caller.
        ThreadManager.getInstance().startThread().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty list sends no message, so the callback is never called for it.
                if (result!=null&& !result.isEmpty()) {
                    try {
                        // A `HashMap`, so a key that appears twice in the list is resolved twice
                        // but kept once.
                        Map<String, String> resultMap = new HashMap<>();
                        for (String key : result) {
                            resultMap.put(key, getDeviceInfoThread(key));
                        }
                        // The tag travels in `arg1` so the handler can look up the matching
                        // callback.
                        Message message = new Message();

                        message.obj = resultMap;
                        message.what = DEVICE_HANDLE;
                        message.arg1 = tag;
                        // Before `init` the handler is null; this line then throws, the empty
                        // catch swallows it, and no callback fires.
                        deviceMessagHandle.sendMessage(message);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }


    private void createHandle() {
        // Built once; later `init` calls skip this because `isInited` stays true.
        if (deviceMessagHandle == null) {
            // The no-argument Handler binds to the Looper of the thread that first calls `init`,
            // so every `success` call runs on that thread; that thread must have a Looper.
            deviceMessagHandle = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEVICE_HANDLE) {
                       int tag=msg.arg1;
                       // A message whose tag has no registered callback, such as the tag-0
                       // prefetch, is dropped.
                       if(callBackMap.get(tag)!=null) {
                           Map<String, String> result = (Map) msg.obj;
                           // A single-key request gets only its own entry back. Only results with
                           // two or more keys receive the init and extra values.
                           if (result.size() == 1) {
                               callBackMap.get(tag).success(ExceptionUtils.SUCCESS.getExecptionCode(), result);
                           } else {
                               // `intMap` goes in first and `commonMap` second, so on a shared key
                               // the `commonMap` value wins. Both overwrite resolved entries:
                               // "udid", which resolves to "unknown", becomes the value passed to
                               // `init`, and a live "bat_level" becomes the broadcast value if one
                               // was stored.
                               result.putAll(intMap);
                               result.putAll(commonMap);
                               callBackMap.get(tag).success(ExceptionUtils.SUCCESS.getExecptionCode(), result);
                           }
                       }
                    }
                }
            };
        }
    }


    private String getSpValue(Context context, String key) {
        // Stored entries default to "" for keys never written, and the result is cast to `String`.
        return (String) SPUtils.get(context, key, "");
    }

    private void putSpValue(Context context, String key, String value) {
        // Empty keys and empty values are never stored, which is why an empty reading is retried
        // on the next request.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SPUtils.put(context, key, value);
    }

    /**
     * 获取不变的数据集合
     */
    private void getNoChangeDeviceInfo() {
        // Tag 0 marks this as the prefetch, which normally has no callback.
        getInstance().getDeviceInfo(getNoChangeDeviceInfoList(), 0);
    }

    /**
     * 获取不变的数量集合类型
     *
     * @return
     */
    private List<String> getNoChangeDeviceInfoList() {
        // Every key here except "iso" goes through the shared-preference cache, so the prefetch
        // fills the stored values that later full requests read.
        List<String> sources = new ArrayList<>();
        sources.add("imei");
        sources.add("a_id");
        sources.add("board");
        sources.add("brand");
        sources.add("host");
        sources.add("device");
        sources.add("manu");
        sources.add("display");
        sources.add("sys_ver");
        sources.add("os");
        sources.add("incremental");
        sources.add("code_name");
        sources.add("model");
        sources.add("osapi");
        sources.add("sensor");
        sources.add("cam_zoom");
        sources.add("cam_cnt");
        sources.add("cam_light");
        sources.add("cam_px");
        sources.add("cam_pa");
        sources.add("iso");
        sources.add("dp");
        sources.add("cpu_model");
        sources.add("abis");
        sources.add("cpu_count");
        sources.add("cpu_freq");
        sources.add("user_agent");
        return sources;
    }

    /**
     * 获取所有参数
     *
     * @param tag 唯一标识
     */
    private void getAllDeviceInfo(int tag) {
        // Sends the full list under the caller's tag; the result always holds many keys, so the
        // handler merges in `intMap` and `commonMap`.
        getInstance().getDeviceInfo(getAllDeviceInfoType(), tag);
    }

    /**
     * 获取所欲参数类型
     *
     * @return
     */
    private List<String> getAllDeviceInfoType() {
        // Contains the prefetch keys plus live and extra ones. Duplicates are harmless because the
        // worker's result map is keyed, and keys without a case in `getDeviceInfoThread` come back
        // as "unknown" unless a merged map supplies them.
        List<String> sources = new ArrayList<>();
        sources.add("a_id");
        sources.add("board");
        sources.add("brand");
        sources.add("host");
        sources.add("device");
        sources.add("manu");
        sources.add("display");
        sources.add("sys_ver");
        sources.add("os");
        sources.add("incremental");
        sources.add("code_name");
        sources.add("model");
        sources.add("osapi");
        sources.add("cam_zoom");
        sources.add("cam_cnt");
        sources.add("cam_light");
        sources.add("cam_px");
        sources.add("cam_pa");
        sources.add("iso");
        sources.add("dp");
        sources.add("cpu_model");
        sources.add("abis");
        sources.add("cpu_count");
        sources.add("cpu_freq");
        sources.add("user_agent");
        sources.add("oaid");

        sources.add("aid");
        sources.add("mac");
        sources.add("serial");
        sources.add("build_time");
        sources.add("brightness");
        sources.add("avail_rom");
        sources.add("avail_ram");
        sources.add("sd_memory");
        sources.add("total_rom");
        sources.add("total_ram");
        sources.add("net");
        sources.add("operator");
        sources.add("sim_state");
        sources.add("boot_time");
        sources.add("times_tamp");
        sources.add("appName");
        sources.add("app_ver_code");
        sources.add("app_ver");
        sources.add("app_install");
        sources.add("pkg_name");
        sources.add("input");
        sources.add("sign");
        sources.add("is_debug");
        sources.add("bat_state");
        sources.add("bat_level");
        sources.add("bat_temp");
        sources.add("loc");
        sources.add("local_ip");
        sources.add("is_axposed");
        sources.add("is_emu");
        sources.add("is_root");
        sources.add("imei");
        sources.add("bid");
        sources.add("product");
        sources.add("mcc");
        sources.add("mnc");
        sources.add("finger_print");
        sources.add("hardware");
        sources.add("radio_ver");
        // "mcc" was already added above, as "net" is again below; each yields one map entry.
        sources.add("mcc");
        // No case matches "sdk_ver", so it is "unknown". `init` stores the version under "sdkVer",
        // a different key, so both entries appear in the result.
        sources.add("sdk_ver");
        sources.add("chid");

        sources.add("fts");
        sources.add("frist");
        sources.add("net");
        sources.add("band");
        // "emu" and "imsi" below have no case and always resolve to "unknown"; emulator detection
        // is under "is_emu".
        sources.add("emu");
        sources.add("cpuVendor");
        sources.add("cell");
        sources.add("imsi");

        sources.add("maps");
        sources.add("files");
        sources.add("virtual");
        sources.add("virtualproc");
        sources.add("guid");
        sources.add("uid");
        // Resolves to "unknown" in the worker, then the handler replaces it with the `udid` given
        // to the four-argument `init`.
        sources.add("udid");
        // "vaid" and "aaid" resolve to "unknown" but are replaced in the handler when `setVaid` or
        // `setAaid` has written them into `commonMap`.
        sources.add("vaid");
        sources.add("aaid");
        sources.add("screen_inch");
        sources.add("kernel_ver");
        sources.add("time_zone");
        sources.add("lang");
        return sources;
    }

    /**
     * 获取所有的设备信息 值为异步实现
     */
    public void getDeviceInfoAsync(BaseDeviceCallBack callBack) {
        // The callback is registered before the work starts, so the handler can find it when the
        // result arrives; a null callback throws here.
        callBackMap.put(callBack.getTag(), callBack);
        getAllDeviceInfo(callBack.getTag());
    }

    /**
     * 可根据传递的key 获取一种或者多种值
     *
     * @param s 需要获取的信息key
     */
    public void getDeviceInfoAsync(BaseDeviceCallBack callBack, String... s) {
        // Only an explicit null array reaches this branch. Zero keys give an empty list, which
        // sends nothing, so the callback is never called. The error code is passed as both
        // arguments.
        if (s == null) {
            callBack.error(ExceptionUtils.NULL.getExecptionCode(), ExceptionUtils.NULL.getExecptionCode());
            return;
        }
        // Registered under its tag like the full request, replacing any earlier callback with the
        // same tag.
        callBackMap.put(callBack.getTag(), callBack);
        List<String> list = new ArrayList<>();
        // Keys keep the caller's order and duplicates; duplicates collapse in the worker's result
        // map.
        for (String ss : s) {
            list.add(ss);
        }
        // Unlike the full request, a single key here yields a one-entry result, which the handler
        // returns without merging.
        getDeviceInfo(list, callBack.getTag());
    }

    protected static void setBatterInfo(String health, String level, String temp, String voltage, String technology, String scale) {
        // These values sit in `commonMap`, so they override the live battery keys in every
        // multi-key result until new values arrive.
        commonMap.put("bat_state", health);
        commonMap.put("bat_level", level);
        commonMap.put("bat_temp", temp);
        commonMap.put("bat_volt", voltage);
        commonMap.put("bat_type", technology);
        commonMap.put("bat_max", scale);
        // Also mirrors the level into `BaseDeviceGame.bsGameMap`, but only when that map already
        // exists.
        if(BaseDeviceGame.bsGameMap!=null) {
            BaseDeviceGame.bsGameMap.put("bat_level", level);
        }
    }

    public static void setOaid(String oaids) {
        // Writes both the merged map and the static field that the `"oaid"` case reads, so one
        // call affects both paths.
        commonMap.put("oaid", oaids);
        oaid = oaids;
    }

    public static void setAaid(String aaids) {
        // Fills the "aaid" entry that replaces the "unknown" from the full key list in multi-key
        // results.
        commonMap.put("aaid", aaids);
        aaid = aaids;
    }

    public static void setVaid(String vaids) {
        // Same pattern for "vaid": the `commonMap` entry overrides the resolved "unknown" in
        // multi-key results.
        commonMap.put("vaid",vaids);
        vaid = vaids;
    }


}
