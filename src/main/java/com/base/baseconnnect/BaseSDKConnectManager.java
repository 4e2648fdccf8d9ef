/*
 * Forwards tracking calls to a tracker class that is loaded by name at run time, so the SDK still
 * runs when that class is absent. getInstance hands out one shared object. initTrack only stores
 * setup values. setSwitchTrack then posts a main-thread task that builds a fresh tracker instance
 * and invokes its init method with those values, so initTrack and switchNewVersion have to come
 * before it. Most other methods look up the tracker method of the same name by reflection and
 * invoke it, creating the tracker lazily if none exists yet. The reflective paths catch every
 * exception, so a failed call is dropped rather than thrown to the host app.
 */
package com.base.baseconnnect;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:BaseSDK连接对象管理
 */
public class BaseSDKConnectManager implements BaseSDKConnect{
    /**
     * Single shared instance; created under the class lock in getInstance and never reset.
     */
    private static BaseSDKConnectManager baseSDKConnectImp;
    /***track功能**/
    private Class<?> trackClazz;
    /**
     * The tracker instance every forwarding method invokes on. It is set only by getTrackObject,
     * which replaces it each time it runs, and it stays null until a creation succeeds.
     */
    private Object trackObject;
    /**
     * Setup values copied by initTrack. The task posted by setSwitchTrack reads them when it runs,
     * not when it is posted, so values set before that task runs are the ones used.
     */
    Application context;
    String trackConfigUrl;
    String reportUrl;
    String buvid;
    String appId;
    String udid;
    String serverId;
    String channelId;
    String merchatId;
    String sdkType;
    String sdkVer;
    String proId;

    /**
     * Static, so the choice applies to the whole process. It picks which of the two class names
     * getTrackObject loads, and it starts on the first name until switchNewVersion changes it.
     */
    private static boolean isNew =  true;
    /**
     * Passed to the tracker's init. setSwitchTrack can only turn these on; a value other than "1"
     * leaves them as they were.
     */
    boolean isOpen = false;
    boolean isEncrypt = false;

    /**
     * Locking on the class object means two threads calling this for the first time at once still
     * share one instance.
     */
    public static BaseSDKConnectManager getInstance(){
        synchronized (BaseSDKConnectManager.class) {
            if (baseSDKConnectImp == null) {
                baseSDKConnectImp = new BaseSDKConnectManager();
            }
        }
        return baseSDKConnectImp;
    }

    /**
     * Loads the class selected by isNew and creates an instance, storing both in fields; callers
     * read trackClazz and trackObject rather than the return value. If loading fails, trackClazz
     * keeps any earlier value and trackObject is left unchanged, so the caller fails inside its
     * own try and drops the call.
     */
    private Object getTrackObject(){
        try {
            if (isNew) {
                trackClazz = Class.forName("com.base.trackingdata.Track");
            }else {
                trackClazz = Class.forName("com.base.track.Track");
            }

            // newInstance needs an accessible no-argument constructor; any exception it throws
            // lands in the empty catch below.
            trackObject = trackClazz.newInstance();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Only records the values; nothing reaches the tracker until the task posted by setSwitchTrack
     * runs.
     */
    @Override
    public void initTrack(Application context, String trackConfigUrl, String reportUrl, String proId, String buvid, String app_Id, String udid,
                         String serverId, String channelId, String merchatId, String appType, String appVer) {
        try{

            this.context = context;
            this.trackConfigUrl = trackConfigUrl;
            this.reportUrl = reportUrl;
            this.buvid = buvid;
            this.appId = app_Id;
            this.udid = udid;
            this.serverId = serverId;
            this.channelId = channelId;
            this.merchatId = merchatId;
            this.sdkType = appType;
            this.sdkVer = appVer;
            this.proId = proId;
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportClickEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap) {
        // Pattern shared by the report methods: create the tracker if none exists, look up the
        // method by name and exact parameter types on every call, then invoke it. A missing
        // signature makes getMethod throw NoSuchMethodException, and an exception inside the
        // tracker comes back wrapped in InvocationTargetException. Both are caught, so the event
        // is dropped silently.
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            // Types must match the declared parameters exactly. Map.class matches the erased Map
            // parameter, and primitives need boolean.class rather than Boolean.class.
            Method method = trackClazz.getMethod("reportClickEvent",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject,async,pageid,eventType,eventId,channel,extraMap);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportPageViewEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            Method method = trackClazz.getMethod("reportPageViewEvent",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject,async,pageid,eventType,eventId,channel,extraMap);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportExposureEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap, long beginTime, long endTime) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            // The two timestamps are declared as long.class; invoke unboxes the boxed Long
            // arguments to match.
            Method method = trackClazz.getMethod("reportExposureEvent",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class , long.class, long.class);
            method.invoke(trackObject,async,pageid,eventType,eventId,channel,extraMap,beginTime,endTime);
        }catch (Exception e){
            // Unlike the sibling methods, this failure is logged at error level with an empty tag.
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.e("",String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void reportSystemEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> map) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            Method method = trackClazz.getMethod("reportSystemEvent",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject,async,pageid,eventType,eventId,channel,map);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportClickH5Event(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            Method method = trackClazz.getMethod("reportClickH5Event",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject,async,pageid,eventType,eventId,channel,extraMap);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportPageViewH5Event(boolean async, String pageid, String url, String refer, String from, String mixMode, String mixFromToken, Map<String, String> extraMap) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            Method method = trackClazz.getMethod("reportPageViewH5Event",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject,async,pageid,url,refer,from,extraMap);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportExposureH5Event(boolean async, String pageid, String eventId, String index, String data, String channel_id, String url, Map<String, String> extraMap, long beginTime, long endTime) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            // The ten parameter types are positional and must line up one-to-one with the invoke
            // arguments below.
            Method method = trackClazz.getMethod("reportExposureH5Event",boolean.class, String.class,
                    String.class, String.class, String.class, String.class, String.class, Map.class, long.class, long.class);
            method.invoke(trackObject,async, pageid,eventId,index, data,channel_id, url, extraMap, beginTime, endTime);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportFlutterEvent(boolean async, String pageId, String eventCount, String eventId, String hashValue, Map<String, String> extraMap) {
        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            Method method = trackClazz.getMethod("reportFlutterEvent",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject,async, pageId,eventCount,eventId,hashValue,extraMap);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void reportCustomEvent(boolean async, String pageid, String eventType, String eventId, String channel, Map<String, String> extraMap) {

        try{
            //防止sdk崩溃
            if(trackObject == null)getTrackObject();

            Method method = trackClazz.getMethod("reportCustomEvent",boolean.class, String.class,
                    String.class, String.class, String.class, Map.class);
            method.invoke(trackObject, async, pageid,eventType,eventId,channel,extraMap);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    /**
     * Only the exact string "1" selects the first class name; null or any other text selects the
     * second. The choice takes effect the next time getTrackObject runs, which for an existing
     * tracker means the next setSwitchTrack.
     */
    public void switchNewVersion(String iscode) {
        if (iscode != null && iscode.equals("1")){
            isNew = true;
        }else {
            isNew = false;
        }
    }

    @Override
    public void reportEvent(String bsEventName, Map<String, String> bsParameters) {
        try {
            // Two-argument form with an event name and a parameter map; a null map is passed
            // through unchanged.
            if (trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("reportEvent",String.class,Map.class);
            method.invoke(trackObject,bsEventName,bsParameters);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    public void update() {
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("update");
            method.invoke(trackObject);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    @Override
    public void trackLogin(String userId) {
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("trackLogin",String.class);
            method.invoke(trackObject,userId);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }


    /**
     * Stores the flag under the TRACKOPEN key in SPUtil's default preferences file; a null context
     * makes this a no-op.
     */
    public void saveTrackConfig(Context context, boolean isOpen){
        if(context == null)return;

        SPUtil.put(context, BaseSDKConstant.TRACKOPEN,isOpen);
    }

    public void saveFingerprintConfig(Context context, boolean isOpenFingerprint){
        if(context == null)return;

        SPUtil.put(context, BaseSDKConstant.FIGERPRINT,isOpenFingerprint);
    }

    /**
     * Reads with false as the default, so a null context or a key that was never saved both give
     * false. SPUtil.get chooses getBoolean because the default is a Boolean.
     */
    public boolean getFingerprintConfig(Context context){
        if(context == null)return false;

        return (boolean)SPUtil.get(context,BaseSDKConstant.FIGERPRINT,false);
    }

    public boolean getTrackConfig(Context context){
        if(context == null)return false;

        return (boolean)SPUtil.get(context,BaseSDKConstant.TRACKOPEN,false);
    }

    /**
     * Sets the two flags from their "1" strings, then hands init to the main looper. Init
     * therefore runs later on the main thread, not before this method returns.
     */
    public void setSwitchTrack(String isSwitch, String isOpenEncrypt){
        try{

            if (isSwitch != null && isSwitch.equals("1")){
                isOpen = true;
            }

            if (isOpenEncrypt != null && isOpenEncrypt.equals("1")){
                isEncrypt = true;
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Called unconditionally, so each call makes a new tracker from the class
                        // isNew currently selects, replacing any tracker that earlier report calls
                        // created lazily.
                        getTrackObject();
                        Method method = trackClazz.getMethod("init",boolean.class, Application.class,
                                String.class, String.class, String.class, String.class, String.class,
                                String.class, String.class, String.class, String.class, String.class,
                                String.class, boolean.class);
                        method.invoke(trackObject, isOpen, context, trackConfigUrl,  reportUrl,
                                proId , buvid, appId, udid, serverId, channelId, merchatId, sdkType, sdkVer, isEncrypt);
                    }catch (Exception e){

                    }
                }
            });

        }catch (Exception e){
        }
    }

    /**
     * Returns an empty map when the lookup or the call fails. A null result from the tracker is
     * returned as null, and the unchecked cast does not check the map's contents.
     */
    public Map<String, Object> getBsDeviceInfo(String type){
        Map<String, Object> invokeResult = new HashMap<>();
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("getBsGameDeviceInfo",String.class);
            invokeResult = (Map<String, Object>)method.invoke(trackObject, type);
        }catch (Exception e){

        }
        return invokeResult;
    }

    /**
     * Returns "" when the call fails. Like the other calls, this creates trackObject only when
     * none exists yet.
     */
    public String getLatestBeanInfo(Context context, String cpUserId){
        String invokeResult = "";
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("queryLatestBean",Context.class, String.class);
            invokeResult = (String) method.invoke(trackObject, context,cpUserId);
        }catch (Exception e){

        }
        return invokeResult;
    }

    public void setWhiteList(String whiteList){
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("setWhiteList",String.class);
            method.invoke(trackObject, whiteList);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    /**
     * The four log-level setters differ only in the method name looked up; each creates the
     * tracker lazily like the report methods.
     */
    public void setLogLevelDispensable(String level){
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("setLogLevelDispensable",String.class);
            method.invoke(trackObject, level);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    public void setLogLevelNormal(String level){
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("setLogLevelNormal",String.class);
            method.invoke(trackObject, level);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    public void setLogLevelImportant(String level){
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("setLogLevelImportant",String.class);
            method.invoke(trackObject, level);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

    public void setLogLevelFull(String level){
        try{
            if(trackObject == null)getTrackObject();
            Method method = trackClazz.getMethod("setLogLevelFull",String.class);
            method.invoke(trackObject, level);
        }catch (Exception e){
            //防止sdk崩溃
        }
    }

}
