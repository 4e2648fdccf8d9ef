/*
 * Gathers app, device and environment attributes into one shared synchronized map. init stores the
 * context and removal list, records a timestamp in SPUtils, then calls getBsGameDeviceInfo. On its
 * first run that method writes the caller's identity values, builds the DeviceUtilIm helper and
 * the master key list, and queues getAllBsGamDevice; later runs queue getBsGamDevice instead. Both
 * collectors run on a ThreadManager thread and write into bsGameMap, so callers get the map back
 * before its device values are filled. The removal list is handed with the master list to
 * StringUtils.filtrateList to pick the keys for each pass.
 */
package com.base.deviceutils;

import android.content.Context;

import com.base.deviceutils.helper.DeviceUtilIm;
import com.base.deviceutils.utils.SPUtils;
import com.base.deviceutils.utils.StringUtils;
import com.base.deviceutils.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDeviceGame {
    /**
     * Shared result map, written by the worker thread while callers hold the returned reference,
     * which is why it is wrapped with Collections.synchronizedMap. Iterating it still needs a lock
     * on the map itself. An entry, once written, stays until a later put overwrites it; nothing
     * here removes keys.
     */
    public static Map<String, Object> bsGameMap = Collections.synchronizedMap(new HashMap<String, Object>());
    private static String mid, app_id, udid, buvid_local;
    private static Context context;
    /**
     * Chooses between the full first pass and the refresh. It is cleared inside
     * getBsGameDeviceInfo, not in init, so calling that method directly also takes the full pass.
     */
    private static boolean isFirst = true;
    /**
     * Makes init run once per process; later calls return at once, even if they pass a different
     * context or removal list.
     */
    private static boolean isInited = false;
    private static String sdkver = "";
    /**
     * Removal list kept by init and passed on to the first collection pass.
     */
    private static List<String> removeKey = null;
    /**
     * Built on the first pass from the context stored by init; null until then.
     */
    private static DeviceUtilIm deviceUtilIm;
    /**
     * Master list of collectable keys, filled once on the first pass. Every entry matches a case
     * label in getAllBsGamDevice, and five of them also match cases in getBsGamDevice.
     */
    private static List<String> allKey=new ArrayList<>();;

    /**
     * Must run before getBsGameDeviceInfo so that context is already set when DeviceUtilIm is
     * built. The sdkver argument is only forwarded, never stored in the field of the same name.
     */
    public static void init(final Context contexts, final String sdkver, final String mid, final String app_id,
            final String buvid_local,
            final String udid,final  List<String> mRemoveKey) {
        if (isInited) {
            return;
        }
        removeKey = mRemoveKey;
        BaseDeviceGame.context = contexts;
        // Stores the current epoch milliseconds under "fts" in shared preferences; the guard above
        // limits this to the first init of the process.
        SPUtils.put(BaseDeviceGame.context, "fts", System.currentTimeMillis());
        // Set before collection begins, so a second init made after this point returns early
        // instead of queuing another pass.
        isInited = true;
        // Passes the stored removeKey; the returned map is discarded here, since callers read
        // bsGameMap or call getBsGameDeviceInfo themselves.
        getBsGameDeviceInfo(sdkver, mid, app_id, buvid_local, udid,removeKey);
    }

    /**
     * On the first call collects every key not in mRemoveKey, afterwards only refreshes the volatile ones.
     */
    public static Map<String, Object> getBsGameDeviceInfo(String sdkver, String mid, String app_id,
            String buvid_local, String udid, List<String> mRemoveKey) {
        // First branch: identity values go in synchronously, then the helper and key list are
        // built and the full collection is queued on the worker.
        if (isFirst) {
            isFirst = false;
            // These five values come from the caller, not the device, and are in the map by the
            // time this method returns. A null argument is stored as a null value, which HashMap
            // permits.
            bsGameMap.put("app_id", app_id);
            bsGameMap.put("buvid_local", buvid_local);
            bsGameMap.put("udid", udid);
            bsGameMap.put("mid", mid);
            bsGameMap.put("sdk_ver", sdkver);
            // Uses the context field set in init; calling this method before init builds the
            // helper with a null context.
            deviceUtilIm = new DeviceUtilIm(context);
            // Each string must equal a case label in getAllBsGamDevice; a key added here without a
            // matching case falls through the switch and is silently never collected.
            allKey.add("bat_level");
            allKey.add("app_version");
            allKey.add("app_version_code");
            allKey.add("chid");
            allKey.add("fts");
            allKey.add("frist");
            allKey.add("proc");
            allKey.add("net");
            allKey.add("band");
            allKey.add("osver");
            allKey.add("t");
            allKey.add("cpuCount");
            allKey.add("model");
            allKey.add("brand");
            allKey.add("screen");
            allKey.add("cpuModel");
            allKey.add("boot");
            allKey.add("emu");
            allKey.add("oid");
            allKey.add("network");
            allKey.add("mem");
            allKey.add("cpuFreq");
            allKey.add("cpuVendor");
            allKey.add("sim");
            allKey.add("brightness");
            allKey.add("sys");
            allKey.add("wifimac");
            allKey.add("adid");
            allKey.add("os");
            allKey.add("imei");
            allKey.add("cell");
            allKey.add("imsi");
            allKey.add("camcnt");
            allKey.add("campx");
            allKey.add("totalSpace");
            allKey.add("axposed");
            allKey.add("maps");
            allKey.add("files");
            allKey.add("virtual");
            allKey.add("virtualproc");
            allKey.add("gadid");
            allKey.add("glimit");
            allKey.add("guid");
            allKey.add("uid");
            allKey.add("root");
            allKey.add("camzoom");
            allKey.add("camlight");
            allKey.add("serial");
            allKey.add("pkg_name");
            allKey.add("screen_inch");
            allKey.add("time_zone");
            allKey.add("lang");
            allKey.add("kernel_ver");
            allKey.add("dp");
            allKey.add("oaid");
            allKey.add("aaid");
            allKey.add("vaid");
            // Uses this call's removal list, which may differ from the one init stored.
            getAllBsGamDevice(mRemoveKey);
        } else {
            // Passes this call's removal list, so a refresh can filter differently from the first
            // pass.
            getBsGamDevice(mRemoveKey);
        }

        // Returned at once while the queued task may still be writing; a read sees only what has
        // been put so far, plus the five identity values.
        return bsGameMap;
    }

    /**
     * Public, but relies on deviceUtilIm and allKey from the first branch of getBsGameDeviceInfo.
     * Called before that, the key list is empty and the helper is null, so no device value can be
     * collected.
     */
    public static void getAllBsGamDevice(final List<String> mRemoveKey) {
        ThreadManager.getInstance().startThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // bsGameMap is public and not final, so this check covers code that has set it
                    // to null.
                    if (bsGameMap != null) {
                        // Already cleared by getBsGameDeviceInfo before this task was queued,
                        // so later calls take the refresh branch.
                        isFirst = false;
                        // Filtering runs on the worker thread against the master list built above.
                        // For example, with imei and serial in the removal list, as the note on
                        // getBsGameDeviceInfo describes, every other key is collected and those
                        // two never enter the map. A null or empty result ends the task with
                        // nothing written.
                        List<String> keysToCollect = StringUtils.filtrateList(allKey, mRemoveKey);
                        if(keysToCollect==null||keysToCollect.size()<=0){
                            return;
                        }
                        // Keys are handled one at a time in list order. An exception from any
                        // getter jumps to the catch below and leaves every later key unset for
                        // this pass, while values already put remain.
                        for(int i=0;i<keysToCollect.size();i++){
                            switch (keysToCollect.get(i)){
                                case  "bat_level":
                                    bsGameMap.put("bat_level", deviceUtilIm.getBatteryLevel());
                                    break;
                                case  "app_version":
                                    bsGameMap.put("app_version", deviceUtilIm.getAppVn());
                                    break;
                                case  "app_version_code":
                                    bsGameMap.put("app_version_code", deviceUtilIm.getAppVc());
                                    break;
                                case  "chid":
                                    bsGameMap.put("chid", deviceUtilIm.getChannelName());
                                    break;
                                case  "fts":
                                    bsGameMap.put("fts", deviceUtilIm.getFts());
                                    break;
                                case  "frist":
                                    // The map key is spelled "frist"; readers of bsGameMap must
                                    // use that exact spelling.
                                    bsGameMap.put("frist", deviceUtilIm.isFirst());
                                    break;
                                case  "proc":
                                    bsGameMap.put("proc", deviceUtilIm.getProcessName());
                                    break;
                                case  "net":
                                    bsGameMap.put("net", deviceUtilIm.getNet());
                                    break;
                                case  "band":
                                    bsGameMap.put("band", deviceUtilIm.getBand());
                                    break;
                                case  "osver":
                                    bsGameMap.put("osver", deviceUtilIm.getOsVer());
                                    break;
                                case  "t":
                                    bsGameMap.put("t", deviceUtilIm.getBsSysTime());
                                    break;
                                case  "cpuCount":
                                    bsGameMap.put("cpuCount", deviceUtilIm.getBsCpuCount());
                                    break;
                                case  "model":
                                    bsGameMap.put("model", deviceUtilIm.getModle());
                                    break;
                                case  "brand":
                                    bsGameMap.put("brand", deviceUtilIm.getBrand());
                                    break;
                                case  "screen":
                                    bsGameMap.put("screen", deviceUtilIm.getScreenDensityInfo());
                                    break;
                                case  "cpuModel":
                                    // getBsCPUInfo takes the map key itself as its selector, so
                                    // cpuModel and cpuVendor go through one helper method.
                                    bsGameMap.put("cpuModel", deviceUtilIm.getBsCPUInfo("cpuModel"));
                                    break;
                                case  "boot":
                                    bsGameMap.put("boot", deviceUtilIm.getBsBoot());
                                    break;
                                case  "emu":
                                    bsGameMap.put("emu", deviceUtilIm.getBsEmu());
                                    break;
                                case  "oid":
                                    bsGameMap.put("oid", deviceUtilIm.getSimOperator());
                                    break;
                                case  "network":
                                    bsGameMap.put("network", deviceUtilIm.getBsNetworkType());
                                    break;
                                case  "mem":
                                    bsGameMap.put("mem", deviceUtilIm.getBsTotalMemory());
                                    break;
                                case  "cpuFreq":
                                    bsGameMap.put("cpuFreq", deviceUtilIm.getBsCpuFreq());
                                    break;
                                case  "cpuVendor":
                                    bsGameMap.put("cpuVendor", deviceUtilIm.getBsCPUInfo("cpuVendor"));
                                    break;
                                case  "sim":
                                    bsGameMap.put("sim", deviceUtilIm.getBsSimState());
                                    break;
                                case  "brightness":
                                    bsGameMap.put("brightness", deviceUtilIm.getBsBrightness());
                                    break;
                                case  "sys":
                                    bsGameMap.put("sys", deviceUtilIm.getBuild());
                                    break;
                                case  "wifimac":
                                    bsGameMap.put("wifimac", deviceUtilIm.getWifiMac());
                                    break;
                                case  "adid":
                                    bsGameMap.put("adid", deviceUtilIm.getAndroId());
                                    break;
                                case  "os":
                                    bsGameMap.put("os", deviceUtilIm.getOs());
                                    break;
                                case  "imei":
                                    bsGameMap.put("imei", deviceUtilIm.getDeviceId());
                                    break;
                                case  "cell":
                                    bsGameMap.put("cell", deviceUtilIm.getCellId());
                                    break;
                                case  "imsi":
                                    // Stored under "imsi" although the getter is getSimCountryIso;
                                    // readers must go by the map key, not the getter.
                                    bsGameMap.put("imsi", deviceUtilIm.getSimCountryIso());
                                    break;
                                case  "camcnt":
                                    bsGameMap.put("camcnt", deviceUtilIm.getBsCamcnt());
                                    break;
                                case  "campx":
                                    bsGameMap.put("campx", deviceUtilIm.getCampx());
                                    break;
                                case  "totalSpace":
                                    bsGameMap.put("totalSpace", deviceUtilIm.getBsTotalStorage());
                                    break;
                                case  "axposed":
                                    bsGameMap.put("axposed", deviceUtilIm.getXpose());
                                    break;
                                case  "maps":
                                    bsGameMap.put("maps", deviceUtilIm.getMaps());
                                    break;
                                case  "files":
                                    bsGameMap.put("files", deviceUtilIm.getfile());
                                    break;
                                case  "virtual":
                                    bsGameMap.put("virtual", deviceUtilIm.getvirtual());
                                    break;
                                case  "virtualproc":
                                    bsGameMap.put("virtualproc", deviceUtilIm.getvirtualProc());
                                    break;
                                case  "gadid":
                                    bsGameMap.put("gadid", deviceUtilIm.getGadid());
                                    break;
                                case  "glimit":
                                    bsGameMap.put("glimit", deviceUtilIm.getGlimit());
                                    break;
                                case  "guid":
                                    bsGameMap.put("guid", deviceUtilIm.getGuid());
                                    break;
                                case  "uid":
                                    bsGameMap.put("uid", deviceUtilIm.getUid());
                                    break;
                                case  "root":
                                    bsGameMap.put("root", deviceUtilIm.getBsIsRoot());
                                    break;
                                case  "camzoom":
                                    bsGameMap.put("camzoom", deviceUtilIm.getCamzoom());
                                    break;
                                case  "camlight":
                                    bsGameMap.put("camlight", deviceUtilIm.getCamLight());
                                    break;
                                case  "serial":
                                    bsGameMap.put("serial", deviceUtilIm.getSerial());
                                    break;
                                case  "pkg_name":
                                    bsGameMap.put("pkg_name", deviceUtilIm.getAppPN());
                                    break;
                                case  "screen_inch":
                                    bsGameMap.put("screen_inch", deviceUtilIm.getScreenPhysicSize());
                                    break;
                                case  "time_zone":
                                    bsGameMap.put("time_zone", deviceUtilIm.getTimeZone());
                                    break;
                                case  "lang":
                                    bsGameMap.put("lang", deviceUtilIm.getLang());
                                    break;
                                case  "kernel_ver":
                                    bsGameMap.put("kernel_ver", deviceUtilIm.getKernelVersion());
                                    break;
                                case  "dp":
                                    bsGameMap.put("dp", deviceUtilIm.getDensityInfo());
                                    break;
                                case  "oaid":
                                    deviceUtilIm.getOaid();
                                    break;
                                case  "aaid":
                                    bsGameMap.put("aaid", "");
                                    break;
                                case  "vaid":
                                    bsGameMap.put("vaid","");
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // Refreshes only the values that change between calls.
    private static void getBsGamDevice(final List<String> mRemoveKey) {
        ThreadManager.getInstance().startThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bsGameMap != null) {
                        // Uses the same master list as the first pass. A key removed through this
                        // call's list is not refreshed, but it keeps any value stored earlier,
                        // because nothing deletes entries from the map.
                        List<String> keysToCollect = StringUtils.filtrateList(allKey, mRemoveKey);
                        if(keysToCollect==null||keysToCollect.isEmpty()){
                            return;
                        }
                        // Only five keys have cases here; every other key falls through the switch
                        // untouched, so its first-pass value stays in the map. As in the full
                        // pass, an exception from a getter ends the loop and leaves the remaining
                        // keys with their earlier values.
                        for(int i=0;i<keysToCollect.size();i++){
                            switch (keysToCollect.get(i)){
                                case  "t":
                                    bsGameMap.put("t", deviceUtilIm.getBsSysTime());
                                    break;
                                case   "network":
                                    bsGameMap.put("network", deviceUtilIm.getBsNetworkType());
                                    break;
                                case  "brightness":
                                    bsGameMap.put("brightness", deviceUtilIm.getBsBrightness());
                                    break;
                                case "cpuFreq":
                                    bsGameMap.put("cpuFreq", deviceUtilIm.getBsCpuFreq());
                                    break;
                                case "bat_level":
                                    bsGameMap.put("bat_level", deviceUtilIm.getBatteryLevel());
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}
