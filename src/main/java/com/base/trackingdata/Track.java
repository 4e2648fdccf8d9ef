/*
 * Tracking front end that keeps the host's identifiers in static fields, builds a TrackModel for
 * each reported event and hands it to TrackActions. init has to run first with local recording on.
 * It loads the persisted config, starts the event looper, registers the activity callbacks,
 * fetches the remote config in the background and builds the device map. Until then, every report
 * method except reportEvent drops its event, because isOpenLocal is false or trackActions is null.
 * Each report call is filtered by the per-level switches, copies its extension before adding
 * start/end or title/url, and attaches the shared device map as the three device switches allow.
 */
package com.base.trackingdata;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.AttriMapTable;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.Scene;
import com.base.commonlib.device.ValueType;
import com.base.trackingdata.api.TrackApi;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.config.TrackConfigHelper;
import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.constants.LogLevel;
import com.base.trackingdata.constants.TrackType;
import com.base.trackingdata.dispather.BaseAPI;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.dispather.TrackLifecycle;
import com.calvalio.cobbler.http.HttpClientUtils;
import com.calvalio.cobbler.http.StringCallback;
import com.base.trackingdata.model.TrackModel;
import com.base.trackingdata.mq.EventMessageLooper;
import com.base.trackingdata.report.ReportTrackInfo;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.base.trackingdata.storage.presistent.LoginId;
import com.base.trackingdata.storage.presistent.RemoteSDKConfig;
import com.base.trackingdata.storage.presistent.config.PersistentLoader;
import com.base.trackingdata.utils.TrackId;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Almost all state is static, so every instance shares it; only loginId and object belong to one
 * instance, and getInstance hands out a single shared one.
 */
public class Track implements BaseAPI {
    /**
     * Set only by init when it is given a non-null context; the activity lifecycle callbacks are
     * registered on it.
     */
    private static Application mContext;
    public static String buvid;
    public static String appId;
    /**
     * Starts as "0" and is replaced by trackLogin whenever it gets a non-empty id.
     */
    public static String user_id = "0";
    public static String track_id = "";
    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static Track track;
    /**
     * Stays null until init runs with local recording on; while it is null every toTrack overload
     * drops its event.
     */
    private static TrackActions trackActions;
    public static String udid;
    public static String serverId;
    public static String channelId;
    public static String merchatId;
    public static String sdkType;
    public static String sdkVer;
    public static String proid;
    /**
     * Persisted store loaded under the "TRACK_CONFIG" key in init; the remote-config callback
     * writes fetched values back into it.
     */
    private static RemoteSDKConfig remoteSDKConfig = null;
    /**
     * Built first from the persisted config, then replaced when the remote config arrives.
     */
    private static TrackConfig trackConfig;
    private static boolean isOpenLocal = false;
    public static boolean isEncrypt = false;
    private LoginId loginId;
    /**
     * Class resolved by name for the OAID callbacks; it is loaded once, under the class lock, and
     * kept for later calls.
     */
    private static Class<?> trackClazz;
    /**
     * The trackClazz instance that receives the OAID; it is created on the first callback of
     * either getOaid variant.
     */
    private Object object;
    /**
     * Sent as appStart with the Flutter device values.
     */
    private static String appStartTime = "";
    private static String riskDeviceLevel = "";
    private static String riskFingerprintLevel = "";
    private static List<Integer> systemDeviceList = new ArrayList<>();
    /**
     * Device values attached to events; formatCommonDeviceInfo replaces it as a whole, and it is
     * null until that first runs.
     */
    private static Map<String, String> commonSystemDevice;
    /**
     * Set only at the end of an init with local recording on, so an init with recording off can be
     * followed by another init that runs in full.
     */
    private static boolean isInit = false;
    /** Where TrackApi fetches the config and sends the events. */
    public static String configUrl = "";
    public static String reportUrl = "";
    /** Under sampling only PRODUCT events are sent at once (TrackActions). */
    public static boolean isSample = false;
    /** Events with these ids are always sent at once. */
    public static final Set<String> WHITE_EVENT_ID = Collections.synchronizedSet(new HashSet<String>());
    /** Per level: whether its events are recorded (a level never switched is). */
    private static final Map<String, Boolean> levelOpen = new ConcurrentHashMap<>();
    /** Which events carry the device map: all common ones, system ones, and Flutter load values. */
    private static boolean deviceCommon = true;
    private static boolean deviceSystem = true;
    private static boolean deviceFlutter = true;

    /**
     * Starts the tracker from the host's delegate: recording is on when it enables reporting, and
     * its URLs and identifiers are used from here on.
     */
    public void init(Application context, TrackBaseInfoDelegate delegate) {
        // Passes the current isEncrypt, so the encryption switch keeps the value it already has
        // (false unless resetSwitchState changed it).
        init(delegate.enableReport(), context, delegate.getConfigUrl(), delegate.getReportUrl(), delegate.getProductId(),
                delegate.getBuvid(), delegate.getGameId(), delegate.getUdid(), delegate.getServerId(), delegate.getChannelId(),
                delegate.getMerchantId(), delegate.getSdkType(), delegate.getSdkVer(), isEncrypt);
    }

    /**
     * The form BaseSDKConnectManager calls: the init below with the config and report URLs.
     */
    public void init(boolean isOpenLocal, Application context, String configUrl, String reportUrl, String proId, String buvid, String appId, String udid, String serverId, String channelId, String merchatId, String sdkType, String sdkVer, boolean encrypt) {
        // Checked before the URLs are written, so a second call cannot replace the URLs of a
        // running tracker; the inner init checks again.
        if (isInit) {
            return;
        }
        // Null and empty both become an empty string, since TextUtils.isEmpty treats them alike.
        Track.configUrl = TextUtils.isEmpty(configUrl) ? "" : configUrl;
        Track.reportUrl = TextUtils.isEmpty(reportUrl) ? "" : reportUrl;
        init(isOpenLocal, context, proId, buvid, appId, udid, serverId, channelId, merchatId, sdkType, sdkVer, encrypt);
    }


    /**
     * @param isOpenLocal 是否开启本地事件级别上报开关
     */
    public void init(boolean isOpenLocal, Application context, String proId, String buvid, String appId, String udid, String serverId, String channelId, String merchatId, String sdkType, String sdkVer, boolean encrypt) {
        // A null context leaves every field below unset, although the calling overload may already
        // have stored the URLs.
        if (context == null) {
            return;
        }
        if (isInit) {
            return;
        }
        // The static fields are written through this; each null or empty id is stored as an empty
        // string.
        this.mContext = context;
        this.buvid = TextUtils.isEmpty(buvid) ? "" : buvid;
        this.appId = TextUtils.isEmpty(appId) ? "" : appId;
        this.udid = TextUtils.isEmpty(udid) ? "" : udid;
        this.serverId = TextUtils.isEmpty(serverId) ? "" : serverId;
        this.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        this.merchatId = TextUtils.isEmpty(merchatId) ? "" : merchatId;
        this.sdkType = TextUtils.isEmpty(sdkType) ? "" : sdkType;
        this.sdkVer = TextUtils.isEmpty(sdkVer) ? "" : sdkVer;
        this.proid = TextUtils.isEmpty(proId) ? "" : proId;
        //日志上报初始化
        HttpClientUtils.getInstance().init();
        this.isEncrypt = encrypt;
        this.isOpenLocal = isOpenLocal; //设置事件打点上报开关
        // With local recording off, init stops here and isInit stays false; trackActions then
        // stays null and the report methods drop their events.
        if (!isOpenLocal) {
            return;
        }
        //track_id初始化
        trackConfig = new TrackConfig();
        TrackId.buildTrackId();
        // The loader has to be ready before loadPersistent below and before getTrackConfig reads
        // the LOGINID store.
        PersistentLoader.initLoader(context);
        //device 初始化
        DeviceUtil.getInstance().init(context);
        //存储config
        remoteSDKConfig = (RemoteSDKConfig) PersistentLoader.loadPersistent("TRACK_CONFIG");
        // Starts from the persisted config, so a config is in place before the remote one arrives,
        // or if it never does.
        setTrackConfig(TrackConfigHelper.toJsonConfig(remoteSDKConfig.get()));
        GlobeContext.setGlobeContext(context);
        EventMessageLooper.getInstance().startLooper();
        trackActions = TrackActions.getInstance();
        // Registered on the application, so the callbacks follow every activity from here on.
        TrackLifecycle trackLifecycle = new TrackLifecycle();
        mContext.registerActivityLifecycleCallbacks(trackLifecycle);
        // Starts the remote-config request; any exception thrown while starting it is ignored, so
        // init still completes.
        try {
            getTrackConfig(Track.sdkType, Track.sdkVer, Track.appId, Track.appId, Track.buvid, Track.udid, remoteSDKConfig);
        } catch (Exception e) {
        }
        if (isOpenLocal) {
            // The device map is built last, after DeviceUtil was initialised above.
            formatCommonDeviceInfo();
        }
        // Set only after every step above, so an exception thrown before this point leaves the
        // tracker open to another init.
        isInit = true;
    }

    public void update() {
        // Rebuilds the shared device map; does nothing while local recording is off.
        if (isOpenLocal) {
            formatCommonDeviceInfo();
        }
    }

    /**
     * Sets the three tracker switches: recording on, extension details encrypted, sampling.
     */
    public static void resetSwitchState(boolean isOpen, boolean encrypt, boolean sample) {
        // Turning isOpen on here does not run init, so events are still dropped until trackActions
        // exists.
        isOpenLocal = isOpen;
        isEncrypt = encrypt;
        isSample = sample;
    }

    /**
     * Sets which events carry device values (common events, system events, Flutter load values)
     * and reads the device values again, as they may change once the user agrees to the privacy
     * policy.
     */
    public static void resetDeviceState(boolean common, boolean system, boolean flutter) {
        deviceCommon = common;
        deviceSystem = system;
        deviceFlutter = flutter;
        // Rebuilt only after a full init, because DeviceUtil is initialised in init.
        if (isOpenLocal && isInit) {
            formatCommonDeviceInfo();
        }
    }

    /** Each setter switches recording of one level's events on ("1") or off (anything else). */
    public void setLogLevelDispensable(String open) {
        // Null, or any text other than "1", stores false. A level never set stays out of the map,
        // and toTrack drops only a level whose stored value is false.
        levelOpen.put(LogLevel.dispensable.getLevel(), "1".equals(open));
    }

    public void setLogLevelNormal(String open) {
        levelOpen.put(LogLevel.normal.getLevel(), "1".equals(open));
    }

    public void setLogLevelImportant(String open) {
        levelOpen.put(LogLevel.important.getLevel(), "1".equals(open));
    }

    public void setLogLevelFull(String open) {
        levelOpen.put(LogLevel.full.getLevel(), "1".equals(open));
    }

    /** Replaces the white list with the comma-separated event ids given. */
    public void setWhiteList(String whiteList) {
        // Clears and refills while holding the synchronized set's own lock, so a reader that locks
        // the set never sees a half-built list.
        synchronized (WHITE_EVENT_ID) {
            WHITE_EVENT_ID.clear();
            if (!TextUtils.isEmpty(whiteList)) {
                // Each id is trimmed and blank ones are skipped: " a, ,b" yields a and b.
                for (String eventId : whiteList.split(",")) {
                    if (!eventId.trim().isEmpty()) {
                        WHITE_EVENT_ID.add(eventId.trim());
                    }
                }
            }
        }
    }

    /**
     * Fills a new map and swaps it in at the end, so readers see the old map or the new one, never
     * one being filled. Shares the class lock with formatData and getBsGameDeviceInfo.
     */
    private synchronized static void formatCommonDeviceInfo() {
        Map<String, String> deviceMap = new HashMap<>();
        // The codes to collect are the ones the attribute config lists for the report path.
        List<Integer> systemDeviceList = AttriConfigHelper.getCodeListByPath("/collector/api/report");
        if (systemDeviceList != null && !systemDeviceList.isEmpty()) {
            for (int i = 0; i < systemDeviceList.size(); i++) {
                String deviceValue = DeviceUtil.getInstance().getValueByCode(systemDeviceList.get(i));
                String deviceName = AttriMapTable.getAttriNameByCode(systemDeviceList.get(i), Scene.REPORT);
                // A code is left out when it has no name for the report scene or no value.
                if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceValue)) {
                    deviceMap.put(deviceName, deviceValue);
                }
            }
        }
        // These three ids are added after the configured codes, so they replace any entry already
        // stored as bd_id, udid or buvid.
        String bdid = DeviceUtil.getInstance().getValueByCode(DeviceUtil.CODE_BD_ID);
        if (!TextUtils.isEmpty(bdid)) {
            deviceMap.put("bd_id", bdid);
        }
        String udid = DeviceUtil.getInstance().getValueByCode(DeviceUtil.CODE_UDID);
        if (!TextUtils.isEmpty(udid)) {
            deviceMap.put("udid", udid);
        }
        String buvid = DeviceUtil.getInstance().getValueByCode(DeviceUtil.CODE_BUVID);
        if (!TextUtils.isEmpty(buvid)) {
            deviceMap.put("buvid", buvid);
        }
        commonSystemDevice = deviceMap;
    }

    /**
     * Locks on every call; the instance is created once and then shared.
     */
    public static Track getInstance() {
        synchronized (Track.class) {
            if (track == null) {
                track = new Track();
            }
        }
        return track;
    }


    /**
     * Asks TrackApi for the remote config, sending the stored login id (empty if none) and the
     * current time in milliseconds. On success the result is stored and made current; on any
     * failure the config set in init stays in use.
     */
    private static void getTrackConfig(String sdk_type_id, String sdk_ver, String game_id, String game_ver, String buvid, String udid, RemoteSDKConfig remoteSDKConfig) {
        String user_id = "";
        LoginId loginId = (LoginId) PersistentLoader.loadPersistent("LOGINID");
        // Reads the login id that trackLogin persisted.
        if (loginId.get() != null) {
            user_id = loginId.get();
        }
        String currentTime = System.currentTimeMillis() + "";
        TrackApi.getConfig(sdk_type_id, sdk_ver, game_id, game_ver, user_id, udid, buvid, currentTime, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        TrackConfig trackConfig = new TrackConfig();
                        // The config sits in a "data" field whose text is parsed again as JSON. If
                        // the field is missing, optString gives an empty string, the constructor
                        // throws, and the catch below discards the response.
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                        // Each key is copied as a string; a missing key becomes an empty string.
                        trackConfig.setBatch_count(data.optString("batchCount"));
                        trackConfig.setCache_threshold(data.optString("cacheThreshold"));
                        trackConfig.setInterval(data.optString("interval"));
                        trackConfig.setLocal_factor(data.optString("localFactor"));
                        trackConfig.setLog_enable(data.optString("logEnable"));
                        trackConfig.setLog_stale(data.optString("logStale"));
                        trackConfig.setLocal_max_count(data.optString("localMaxCount"));
                        trackConfig.setWifi_only(data.optString("wifiOnly"));
                        trackConfig.setCache_threshold(data.optString("cacheThreshold"));
                        trackConfig.setLog_level(data.optString("logLevel"));
                        trackConfig.setMaxinterval(data.optString("maxinterval"));
                        // Passes the converted config to the persisted store first, then makes it
                        // the current config.
                        TrackConfigHelper.updateLocalConfig(TrackConfigHelper.getRemoteTrackConfig(trackConfig), remoteSDKConfig);
                        setTrackConfig(TrackConfigHelper.getRemoteTrackConfig(trackConfig));
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Exception exception) {

            }


        });

    }


    @Override
    public void reportEvent(String event_id, Map<String, String> extendMap) {
        BaseBean baseBean = new BaseBean();
        baseBean.setEventId(event_id);
        try {
            if (extendMap != null) {
                JSONObject jsonObject = new JSONObject();
                Iterator<Map.Entry<String, String>> iterator = extendMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // A null value leaves the key out, while a null key throws and the catch below
                    // drops the whole event.
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                baseBean.setTrackDetail(jsonObject.toString());

            }
            ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(baseBean);
        } catch (Exception e) {

        }
    }


    @Override
    public void reportClickEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.CLICK.getType());
    }

    @Override
    public void reportPageViewEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.PV.getType());
    }

    @Override
    public void reportExposureEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension, long start, long end) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.EXPOSURE.getType(), start, end);
    }

    @Override
    public void reportSystemEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.SYSTEM.getType());
    }

    @Override
    public void reportClickH5Event(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.H5CLICK.getType());
    }

    @Override
    public void reportPageViewH5Event(boolean isForce, String page_name, String event_id, String model_name, String logLevel, String title, String url, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.H5PV.getType(), title, url);
    }

    @Override
    public void reportCustomEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.CUSTOM.getType());
    }

    /** A product funnel step ("init" / "init.start.api"), always sent at once. */
    public void reportProductEvent(String productId, String productName, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(true, productId, productName, LogLevel.important.getLevel(), extension, trackActions, TrackType.PRODUCT.getType());
    }

    /** The form BaseSDKConnectManager calls: refer and from go into the extension. */
    public void reportPageViewH5Event(boolean isForce, String page_name, String url, String refer, String from, Map<String, String> extension) {
        // The caller's map is copied, not changed; refer and from are added after its entries, so
        // they replace keys of the same name.
        Map<String, String> extensions = new HashMap<String, String>();
        if (extension != null) {
            extensions.putAll(extension);
        }
        extensions.put("refer", refer);
        extensions.put("from", from);
        // Passes empty strings for event id, model name, log level and title.
        reportPageViewH5Event(isForce, page_name, "", "", "", "", url, extensions);
    }

    /** The form BaseSDKConnectManager calls: a custom Flutter event, eventCount and hashValue in the extension. */
    public void reportFlutterEvent(boolean isForce, String page_name, String eventCount, String event_id, String hashValue, Map<String, String> extension) {
        Map<String, String> extensions = new HashMap<String, String>();
        if (extension != null) {
            extensions.putAll(extension);
        }
        extensions.put("eventCount", eventCount);
        extensions.put("hashValue", hashValue);
        reportFlutterCustomEvent(isForce, page_name, event_id, "", "", extensions);
    }

    @Override
    public void reportExposureH5Event(boolean isForce, String page_name, String event_id, String model_name, String logLevel, String title, String url, Map<String, String> extension, long start, long end) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.H5EXPOSURE.getType(), start, end, title, url);
    }

    @Override
    public void reportFlutterClickEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.FLUTTER_CLICK.getType());
    }

    @Override
    public void reportFlutterPvEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.FLUTTER_PV.getType());
    }

    @Override
    public void reportFlutterExposureEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension, long start, long end) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.FLUTTER_EXPOSURE.getType(), start, end);
    }

    @Override
    public void reportFlutterCustomEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.FLUTTER_CUSTOM.getType());
    }

    @Override
    public void reportFlutterSystemEvent(boolean isForce, String page_name, String event_id, String model_name, String logLevel, Map<String, String> extension) {
        if (!isOpenLocal) {
            return;
        }
        toTrack(isForce, page_name, event_id, logLevel, extension, trackActions, TrackType.FLUTTER_SYSTEM.getType());
    }


    @Override
    public void trackLogin(String userId) {
        if (!isOpenLocal) {
            return;
        }
        // A null or empty id is ignored. Otherwise the id becomes the static user_id and is
        // committed to the LOGINID store that getTrackConfig reads during init.
        if (userId != null && !TextUtils.isEmpty(userId)) {
            this.user_id = userId;
            loginId = (LoginId) PersistentLoader.loadPersistent("LOGINID");
            loginId.commit(userId);
        }
    }

    /**
     * Drops the event when TrackActions is absent or its level was switched off. A level never
     * set, or a null level (looked up as "null"), passes, because only a stored false blocks it.
     */
    private void toTrack(boolean isForce, String pageName, String eventId, String logLevel, Map<String, String> extension, TrackActions trackActions, String trackType) {
        if (trackActions == null || Boolean.FALSE.equals(levelOpen.get(String.valueOf(logLevel)))) {
            return;
        }
        TrackModel trackModel = formatData(isForce, pageName, eventId, logLevel, extension, trackType);
        trackActions.acceptInfo(trackModel);
    }

    /**
     * Copies the extension before adding start and end, so the caller's map is never modified.
     */
    private void toTrack(boolean isForce, String pageName, String eventId, String logLevel, Map<String, String> extension, TrackActions trackActions, String trackType, long start, long end) {
        if (trackActions == null || Boolean.FALSE.equals(levelOpen.get(String.valueOf(logLevel)))) {
            return;
        }
        Map<String, String> extensions = new HashMap<String, String>();
        if (extension != null) {
            extensions.putAll(extension);
        }
        extensions.put("start", "" + start);
        extensions.put("end", "" + end);
        TrackModel trackModel = formatData(isForce, pageName, eventId, logLevel, extensions, trackType);
        trackActions.acceptInfo(trackModel);
    }

    /**
     * url and title are put into the copy and also set on the model; a null url or title is stored
     * as a null value in the HashMap.
     */
    private void toTrack(boolean isForce, String pageName, String eventId, String logLevel, Map<String, String> extension, TrackActions trackActions, String trackType, String title, String url) {
        if (trackActions == null || Boolean.FALSE.equals(levelOpen.get(String.valueOf(logLevel)))) {
            return;
        }
        Map<String, String> extensions = new HashMap<String, String>();
        if (extension != null) {
            extensions.putAll(extension);
        }
        extensions.put("url", url);
        extensions.put("title", title);
        TrackModel trackModel = formatData(isForce, pageName, eventId, logLevel, extensions, trackType);
        trackModel.setTitle(title);
        trackModel.setUrl(url);
        trackActions.acceptInfo(trackModel);

    }


    /**
     * Merges the exposure and H5 overloads: start, end, url and title go into a copy of the
     * extension, and title and url are also set on the model.
     */
    private void toTrack(boolean isForce, String pageName, String eventId, String logLevel, Map<String, String> extension, TrackActions trackActions, String trackType, long start, long end, String title, String url) {
        if (trackActions == null || Boolean.FALSE.equals(levelOpen.get(String.valueOf(logLevel)))) {
            return;
        }
        Map<String, String> extensions = new HashMap<String, String>();
        if (extension != null) {
            extensions.putAll(extension);
        }
        extensions.put("start", "" + start);
        extensions.put("end", "" + end);
        extensions.put("url", url);
        extensions.put("title", title);
        TrackModel trackModel = formatData(isForce, pageName, eventId, logLevel, extensions, trackType);
        trackModel.setTitle(title);
        trackModel.setUrl(url);
        trackActions.acceptInfo(trackModel);

    }

    @Override
    public void autoTrack(String type, JSONObject properties) {

    }

    @Override
    public boolean isAutoTrackEnabled() {
        return false;
    }


    /**
     * Runs under the class lock, so it never overlaps a rebuild of the device map. A type
     * containing "flutter" first adds cpuRate, appMemory and appStart to the shared map. Those
     * keys stay until the next rebuild, so later non-Flutter events carry them too. Common info is
     * the shared map, or an empty map when deviceCommon is off; system info is set only when
     * deviceSystem is on.
     */
    private synchronized static TrackModel formatData(boolean isForce, String pageName, String eventId, String logLevel, Map<String, String> extension, String trackType) {
        TrackModel trackModel = new TrackModel();
        trackModel.setForce(isForce);
        trackModel.setEvent_id(eventId);
        trackModel.setExtension(extension);
        trackModel.setPage_name(pageName);
        trackModel.setTrackType(trackType);
        trackModel.setLogLevel(logLevel);
        if (trackType.contains("flutter") && deviceFlutter) {
            addFlutterDevice(commonSystemDevice, DeviceUtil.getInstance());
        }
        trackModel.setCommonDeviceInfo(deviceCommon ? commonSystemDevice : new HashMap<String, String>());
        if (deviceSystem) {
            trackModel.setAllSystemDeviceInfo(commonSystemDevice);
        }
        return trackModel;
    }

    private static void addFlutterDevice(Map<String, String> commonSystemDevice, DeviceUtil deviceUtil) {
        // Takes CPU frequency and total memory from DeviceUtil with ValueType.CACHE, plus the
        // stored app start time, each turned into a string.
        commonSystemDevice.put("cpuRate", String.valueOf(deviceUtil.getCpuFreq(ValueType.CACHE)));
        commonSystemDevice.put("appMemory", String.valueOf(deviceUtil.getTotalMemory(ValueType.CACHE)));
        commonSystemDevice.put("appStart", appStartTime);
    }


    @Override
    public void getOaid(Context context) {
        try {
            DeviceUtil.getInstance().getOaid(new DeviceUtil.OAidCallBack() {
                @Override
                public void onResult(String oaid) {

                    try {
                        if (trackClazz == null) {
                            object = getOaidCallbackClazz();
                        }
                        Method method = trackClazz.getMethod("getOaidCallBack", new Class<?>[]{String.class});
                        method.setAccessible(true);
                        method.invoke(object, oaid);

                    } catch (Exception e) {
                    }
                }


            });
        } catch (Exception e) {
        }

    }

    /**
     * Works like getOaid but looks up a class under a different package name; whichever variant
     * first sets trackClazz decides the class both use afterwards.
     */
    public void getNewOaid(Context context) {
        try {
            DeviceUtil.getInstance().getOaid(new DeviceUtil.OAidCallBack() {
                @Override
                public void onResult(String oaid) {

                    try {
                        if (trackClazz == null) {
                            object = getOaidNewCallbackClazz();
                        }
                        Method method = trackClazz.getMethod("getOaidCallBack", new Class<?>[]{String.class});
                        method.setAccessible(true);
                        method.invoke(object, oaid);

                    } catch (Exception e) {
                    }
                }


            });
        } catch (Exception e) {
        }

    }

    /**
     * Loads the class once under the class lock, then builds an instance with its no-argument
     * constructor; returns null if either step fails.
     */
    private static Object getOaidCallbackClazz() {
        Object obj = null;
        try {
            synchronized (Track.class) {
                if (trackClazz == null) {
                    trackClazz = Class.forName("com.bilibili.baseconnect.BaseSDKConnectManager");
                }
            }
            obj = trackClazz.newInstance();
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    /**
     * Same steps as getOaidCallbackClazz, with the other class name.
     */
    private static Object getOaidNewCallbackClazz() {
        Object obj = null;
        try {
            synchronized (Track.class) {
                if (trackClazz == null) {
                    trackClazz = Class.forName("com.base.baseconnnect.BaseSDKConnectManager");
                }
            }
            obj = trackClazz.newInstance();
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }


    /**
     * Reads the newest stored row for the event id from the database helper and returns its
     * columns as a JSON string. Returns null when the lookup, a null bean or the JSON building
     * throws.
     */
    public String queryLatestBean(Context context, String eventId) {
        JSONObject jsonObject = null;
        String beanJson = null;
        try {
            BaseBean baseBean = DbDataHelper.getInstance().queryLatestBean(context, eventId);
            jsonObject = new JSONObject();
            jsonObject.put("logid", baseBean.logid);
            jsonObject.put("trackDetail", baseBean.trackDetail);
            jsonObject.put("eventId", baseBean.eventId);
            jsonObject.put("pageName", baseBean.pageName);
            jsonObject.put("logType", baseBean.logType);
            jsonObject.put("user_id", baseBean.user_id);
            jsonObject.put("deviceInfo", baseBean.deviceInfo);
            jsonObject.put("logLevel", baseBean.logLevel);
            jsonObject.put("trace_id", baseBean.trace_id);
            jsonObject.put("server_id", baseBean.server_id);
            jsonObject.put("game_id", baseBean.game_id);
            jsonObject.put("sdk_ver", baseBean.sdk_ver);
            jsonObject.put("app_id", baseBean.app_id);
            jsonObject.put("model_name", baseBean.model_name);
            jsonObject.put("is_focus", baseBean.is_focus);
            jsonObject.put("trackSn", baseBean.trackSn);
            jsonObject.put("Uploaded", baseBean.Uploaded);
            jsonObject.put("isWrite", baseBean.isWrite);
            beanJson = jsonObject.toString();
        } catch (Exception e) {
        }
        return beanJson;

    }


    /**
     * A copy of the device values events carry; empty before a local-enabled init.
     */
    public Map<String, Object> getBsGameDeviceInfo(String type) {
        Map<String, Object> map = new HashMap<>();
        // The copy is taken under the class lock, so it never overlaps a rebuild or formatData's
        // Flutter additions; type is not used.
        synchronized (Track.class) {
            if (commonSystemDevice != null) {
                map.putAll(commonSystemDevice);
            }
        }
        return map;
    }

    public static RemoteSDKConfig getRemoteSDKConfig() {
        // Null until init runs with local recording on and loads it.
        return remoteSDKConfig;
    }


    public static TrackConfig getTrackConfig() {
        // Null before a full init; then the persisted config, replaced once the remote config
        // arrives.
        return trackConfig;
    }

    private static void setTrackConfig(TrackConfig trackConfig) {
        Track.trackConfig = trackConfig;
    }


    public static String getAppStartTime() {
        return appStartTime;
    }

    public static void setAppStartTime(String appStartTime) {
        // Read only when a Flutter event is built, so each event carries the value current at that
        // moment.
        Track.appStartTime = appStartTime;
    }


}
