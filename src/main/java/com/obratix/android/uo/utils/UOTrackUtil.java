/*
 * Reports SDK analytics events through the Track singleton. Each track method fixes an event id
 * for one SDK stage and forwards the name and an optional extra map to uploadEvent; the
 * one-argument forms pass a null map. reportProductEventWithArray instead builds its map from a
 * flat key/value array and reports a product event. Exceptions thrown by Track are printed and
 * swallowed, so reporting failures do not reach callers.
 */
package com.obratix.android.uo.utils;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

public class UOTrackUtil {

    //上报SDK初始化阶段事件
    public static void trackInitEvent(String uName){
        trackInitEvent(uName,null);
    }

    //上报SDK初始化阶段事件
    public static void trackInitEvent(String uName,Map<String, String> map){
        uploadEvent("init",uName,map);
    }

    //上报SDK登录阶段事件
    public static void trackLoginEvent(String uName){
        trackLoginEvent(uName,null);
    }

    //上报SDK登录阶段事件
    public static void trackLoginEvent(String uName,Map<String, String> map){
        uploadEvent("login",uName,map);
    }

    //上报SDK充值阶段事件
    public static void trackPayEvent(String uName){
        trackPayEvent(uName,null);
    }

    //上报SDK充值阶段事件
    public static void trackPayEvent(String uName,Map<String, String> map){
        uploadEvent("pay",uName,map);
    }

    //上报SDK更新阶段事件
    public static void trackUpdateEvent(String uName){
        trackUpdateEvent(uName,null);
    }

    //上报SDK更新阶段事件
    public static void trackUpdateEvent(String uName,Map<String, String> map){
        uploadEvent("update",uName,map);
    }

    //上报SDK用户协议事件
    public static void trackProtocolEvent(String uName){
        uploadEvent("protocol",uName,null);
    }

    //上报SDK用户协议事件
    public static void trackProtocolEvent(String uName, Map<String, String> map){
        uploadEvent("protocol",uName,map);
    }

    //上报SDK消息推送
    public static void trackPushEvent(String uName, Map<String, String> map) {
        uploadEvent("push", uName, map);
    }
    //上报SDK消息推送
    public static void trackPushEvent(String uName) {
        uploadEvent("push", uName,null);
    }

    //上报SDK心跳上报
    public static void trackHeartBeatEvent(String uName, Map<String, String> map){
        uploadEvent("heartBeat",uName,map);
    }

    //上报SDK渠道事件
    public static void trackChannelEvent(String uName, Map<String, String> map){
        uploadEvent("channelImpl",uName,map);
    }

    //上报SDK注销账号
    public static void trackCloseAccountEvent(String uName,Map<String, String> map){
        uploadEvent("closeAccount",uName,map);
    }

    //上报SDK云存档
    public static void trackCloudStorageEvent(String uName,Map<String, String> map){
        uploadEvent("cloudStorage",uName,map);
    }

    //上报SDK用户行为
    public static void trackUserActionEvent(String uName,Map<String, String> map){
        uploadEvent("userAction",uName,map);
    }

    /**
     * Every stage-specific method ends here; the flag, "UO" and "2" are the same for every event
     * id.
     */
    public static void uploadEvent(String eventId,String uName,Map<String, String> map){
        // Only Exception is caught, so an Error thrown by Track still reaches the caller.
        try {
            Track.getInstance().reportCustomEvent(true,eventId, uName, "UO","2",map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportProductEventWithArray(String productId, String productName, String[] keyAndValue) {
        LogUtils.d("3.3.4::上报SDK事件::" + productId + "|" + productName+"------");
        // Stays null when the array is null or empty, and that null is passed on to Track.
        Map<String, String> extra = null;
        if(keyAndValue!=null && keyAndValue.length>0){
            extra = new HashMap<String, String>();
            // Elements are read as key, value pairs. With an odd length, integer division drops
            // the last element, so {"k1","v1","k2"} yields only k1=v1. A repeated key keeps its
            // later value.
            for (int i=0; i<keyAndValue.length/2; i++) {
                String key = keyAndValue[2*i];
                String value = keyAndValue[2*i+1];
                extra.put(key, value);
                // Each pair is logged at error level, value included.
                LogUtils.e("3.3.4::key=" + keyAndValue[2*i] + "|value=" + keyAndValue[2*i+1]);
            }
        }
        LogUtils.d("3.3.4::---------------------");
        try {
            Track.getInstance().reportProductEvent(productId, productName, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
