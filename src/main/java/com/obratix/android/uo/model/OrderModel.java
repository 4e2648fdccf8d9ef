/*
 * Mutable holder for the parameters of one payment order. Every field is public. The four
 * constructors each fill a different subset of user, role, zone, amount and description fields;
 * everything else stays null, 0 or false until callers assign it directly.
 */
package com.obratix.android.uo.model;

public class OrderModel {

    /**
     * Of the fields from here through channel_token, only uid, cp_out_trade_no, subject,
     * extension_info, role and roleId are set by any constructor.
     */
    public String ali_creator;//阿里云
    public String samsung_appid;//三星
    public String samsung_order_params;
    public String netease_pay_url;//网易
    public String netease_pay_sdk_version;
    //小米
    public String fan_sign;//粉丝团(签名后的pf)
    public String pf;//平台登录态
    public String pfkey;//平台登录密钥
    //金立
    public String jinli_submit_time;//提交时间  yyyy-MM-dd HH:mm:ss（24小时制）
    public String jinli_user_id;//用户通行证ID
    public String jinli_order_info;

    public String meitu_pay_info;//美图
    public String openid;
    public String openkey;
    //两个通用的
    public String sign;
    public String extral_info;
    public String channel_cp_id;
    public String notify_url;//异步通知地址
    public String return_url;

    //魅族
    public String uid;
    public String meizu_createTime;
    public String meizu_sign;
    public String cp_out_trade_no;
    public String subject;
    public String extension_info;
    public String channel_sign;
    public String kuaishou_channelid;
    public String channel_uid;
    public String direct_mode;
    public String role;
    public String roleId;
    public String channel_money;
    public String channel_product_id;
    public String channel_token;
    //vivo
    public String vivo_accesskey;
    public String vivo_trans_no;
    public String zoneId;
    public String create_timeStamp;

    /**
     * Of this group, platformId and subPatformId are never set by a constructor.
     */
    public String product_id;
    public String uo_product_id;
    public String productName;
    public String platformId;
    public String subPatformId;
    /**
     * total_fee and game_money are plain ints with no range check. The constructor taking
     * uo_product_id leaves both at 0.
     */
    public int total_fee;
    public int game_money;

    public String bs_trade_no;
    public String anzhi_orderJsonData;
    public boolean tencent_success;
    public String uc_sign;
    public String kuaikan_trans_data;
    public String kuaikan_sign;

    /**
     * Takes ten arguments, with the two ints in fifth and sixth place. It differs from the
     * nine-argument constructor only by also taking productName before subject.
     */
    public OrderModel(String uid, String username, String role, String zoneId, int total_fee, int game_money, String cp_out_trade_no, String productName, String subject, String extension_info) {
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.productName = productName;
        this.subject = subject;
        this.extension_info = extension_info;
    }

    /**
     * Also takes ten arguments, but product_id comes fifth, so the ints move to sixth and seventh;
     * that shift is what lets Java tell it apart from the constructor above. productName stays
     * null.
     */
    public OrderModel(String uid, String username, String role, String zoneId, String product_id,  int total_fee, int game_money,
                      String cp_out_trade_no, String subject, String extension_info) {
        this.product_id = product_id;
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.subject = subject;
        this.extension_info = extension_info;
    }

    public String username;
    /**
     * Sets identity, roleId, zone and uo_product_id only. No amount, order number, subject or
     * extension_info is set.
     */
    public OrderModel(String uid, String username, String role, String roleId, String zoneId, String uo_product_id) {
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.roleId = roleId;
        this.zoneId = zoneId;
        this.uo_product_id = uo_product_id;
    }

    /**
     * Same as the first constructor minus productName, which stays null here.
     */
    public OrderModel(String uid, String username, String role, String zoneId, int total_fee, int game_money, String cp_out_trade_no, String subject, String extension_info) {
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.subject = subject;
        this.extension_info = extension_info;
    }
    /**
     * Because the field is public, this is equivalent to assigning jinli_user_id directly.
     */
    public void setJinli_user_id(String jinli_user_id) {
        this.jinli_user_id=jinli_user_id;
    }
}
