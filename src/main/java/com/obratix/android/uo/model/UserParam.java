/*
 * Extends User with extra login parameters, mostly plain public strings that callers set after
 * construction, plus a nested KaopuInfo holder of string fields.
 */
package com.obratix.android.uo.model;

/**
 * Inherits writeToParcel, which writes only User's fields, so the fields added here are not
 * carried in a Parcel.
 */
public class UserParam extends User {

    /**
     * Copies only userID, channelUID, channelToken and channelUName from the given user; a null
     * user throws.
     */
    public UserParam(User user) {
        super(user.userID, user.channelUID, user.channelToken, user.channelUName);
    }

    public UserParam(String userID, String channelUID, String channelToken, String channelUName) {
        super(userID, channelUID, channelToken, channelUName);
    }


    /**
     * Plain holder of string fields with no logic; every field starts null.
     */
    public static class KaopuInfo {
        public String r;
        public String tagid;
        public String appid;
        public String token;
        public String url;
        public String openid;
        public String uname;
        public String imei;
        public String channelKey;
        public String tag;
        public String sign;
        public String devicetype;
    }

    public String ip;

    //UC add
    public String auth_info;
    public String auth_info_type;

    public String oppo_ssoid;

    //TouTiao
    public String jrtt_user_type;
    public String toutiao_open_id;

    public String level;

    public long sever_time;
    /**
     * apply_time, close_time, tips and user_token redeclare User fields and so hide them. Code
     * holding a User reference reads User's copies, and code holding a UserParam reads these.
     */
    public long apply_time;
    public long close_time;
    public String tips;

    //三星
    public String samsungSignValue;

    public String hf_sid;
    public String hf_channel;
    public String hf_sdk_version;

    public String ouwan_timestamp;

    public String user_token;

    public String pps_timestamp;
    public String pps_sign;

    /* region  kuaikan */
    public String kuaikan_deviceLogin;
    public String quickSDK_channel_id;
    public String machine_id;
    public String subPatformId;
    public String platformId;
    public String kugou_timestamp;
    //华为厂商数字实名
    public String huawei_timestamp;
    public KaopuInfo kaopu_info;
    public String lyg_url;
    public String lyg_agentgame;
    //nubia
    public String nubia_game_id;
    public String wegame_open_id;
}
