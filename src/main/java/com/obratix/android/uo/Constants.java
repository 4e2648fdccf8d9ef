/*
 * Holds the SDK's shared string keys, tracking names and server host lists, plus the host ordering
 * used for API requests. At class load, stringsToArray turns BILIBILI_UO_GAMESDK_API_URLS and
 * DEVICE_UPDATE__URLS into the LinkedLists httpList and deviceUpdateList, dropping null or empty
 * entries. setHttpList later rewrites httpList by moving server-supplied hosts to its front, and
 * it changes the list only while holding lock. Several public fields are non-final statics, so
 * other code can reassign them at run time.
 */
package com.obratix.android.uo;

import android.text.TextUtils;

import java.util.LinkedList;

public class Constants {
    public static final String RESULT_KEY = "result";

    public static final String BS_TRADE_NO="bs_out_trade_no";
    public static final String TRADE_NO = "out_trade_no";
    public static final String IS_NEW_USER = "is_new_user";

    /**
     * Kept as a plain string, so any comparison against it is by text, not by numeric version
     * order.
     */
    public static final String SDK_VER = "3.3.4";

    /**
     * Each lifecycle hook gets its own distinct name string, so changing one value changes only
     * the name for that hook.
     */
    public static final String UO_LIFECYCLE_CALLBACK_ONCREATE = "uoOnCreate";
    public static final String UO_LIFECYCLE_CALLBACK_ONNEWINTENT = "uoOnNewIntent";
    public static final String UO_LIFECYCLE_CALLBACK_ONRESUME = "uoOnResume";
    public static final String UO_LIFECYCLE_CALLBACK_ONPAUSE = "uoOnPause";
    public static final String UO_LIFECYCLE_CALLBACK_ONSTART = "uoOnStart";
    public static final String UO_LIFECYCLE_CALLBACK_ONSTOP = "uoOnStop";
    public static final String UO_LIFECYCLE_CALLBACK_ONDESTROY = "uoOnDestroy";
    public static final String UO_LIFECYCLE_CALLBACK_ONACTIVITYRESULT = "uoOnActivityResult";
    public static final String UO_LIFECYCLE_CALLBACK_ONSAVEINSTANCESTATE = "uoOnSaveInstanceState";
    public static final String UO_LIFECYCLE_CALLBACK_ONREQUESTPERMISSIONSRESULT = "uoOnRequestPermissionsResult";
    public static final String UO_LIFECYCLE_CALLBACK_ONRESTART = "uoOnRestart";
    public static final String UO_LIFECYCLE_CALLBACK_ONCONFIGURATIONCHANGED="uoOnConfigurationChanged";


    //隐私政策版本号
    public static final String PRIVACY_VERSION = "privacy_version";
    //是否同意过隐私政策
    public static final String HAS_AGREE_PROTOCOL = "has_agree_protocol";

    public static final String USER_ACCOUNT_UID = "user_account_uid";
    public static final String PROTOCOL_SWITCH_ACCOUNT = "protocol_switch_account";

    /**
     * Source array for httpList. Its order becomes the list's starting order, ahead of any hosts
     * that setHttpList later moves to the front.
     */
    public static final String[] BILIBILI_UO_GAMESDK_API_URLS = new String[]{
            "https://uosdk.gamesdk.example",
            "https://l1-uosdk-api.gamesdk.example"
    };

    public static final String BILIBILI_UO_GAMESDK_API_URL = "http://10.23.84.53:8080";
    public static final String BILIBILI_UO_GAMESDK_API_URL_1 = "https://uosdk.gamesdk.example";
    public static final String BILIBILI_UO_GAMESDK_API_URL_2 = "https://l1-uosdk-api.gamesdk.example";

    public static final String BILIBILI_STATIC_GAMESDK_URL = "https://static.gamesdk.example";

    public static final String BILIBILI_HTTP_UA_GAMESDK = "Mozilla/5.0 UO-SDK-Client";
    public static final String BILI_HTTP_UA_BILIDROID = "Mozilla/5.0 BiliAuth/0.0.1";


    public static final String ANITADDICTION_STATUS = "status";

    /**
     * Not final, so its value is whatever was last assigned at run time rather than always "0".
     */
    public static String CHANNEL_SDK_TYPE = "0";

    public static final String META_KEY_APPID = "BILIGAME_APPID";
    public static final String META_KEY_APPKEY = "BILIGAME_APPKEY";
    public static final String META_KEY_SERVERID = "BILIGAME_SERVERID";
    public static final String META_KEY_CPID = "BILIGAME_CPID";
    public static final String META_KEY_CHANNELID = "BILIGAME_CHANNELID";

    // channel related
    public static final String META_KEY_CHANNEL_APPID = "BILIGAME_CHANNEL_APPID";
    public static final String META_KEY_CHANNEL_APPKEY = "BILIGAME_CHANNEL_APPKEY";

    public static final String META_KEY_CHANNEL_APPSECRET = "BILIGAME_CHANNEL_APPSECRET";
    public static final String META_KEY_CHANNEL_SERVERID = "BILIGAME_CHANNEL_SERVERID";
    public static final String META_KEY_CHANNEL_CPID = "BILIGAME_CHANNEL_CPID";
    public static final String META_KEY_CHANNEL_VERSION = "BILIGAME_CHANNEL_SDK_VERSION";
    public static final String META_KEY_CHANNEL_PAYMENT_RATIO = "BILIGAME_CHANNEL_PAYMENT_RATIO";

    public static final String META_KEY_LICENSE = "BILIGAME_LICENSE";

    public static final String META_KEY_ORIENTATION = "BILIGAME_ORIENTATION";

    public static final String META_ONE_SDK_VERSION = "ONE_SDK_VERSION";


    public static final String TENCENT_CALLBACK_USAGE = "yybSplashCallback";

    /**
     * Distinct int codes 1, 2 and 3, so a switch on them can tell the three actions apart.
     */
    public static final int PUSH_ACTION_LOGIN = 1;
    public static final int PUSH_ACTION_LOGOUT = 2;
    public static final int PUSH_ACTION_APPONLINE = 3;


    //CloseAccount related
    public static final String CLOSE_ACCOUNT_CONFIRM_DIALOG = "CloseAccounConfirmDialogFragment";
    public static final String CLOSE_ACCOUNT_RECORD_DIALOG = "CloseAccountRecordDialogFragment";
    public static final String CLOSE_ACCOUNT_WAITING_DIALOG = "CloseAccountWaitingDialogFragment";
    public static final String CLOSE_ACCOUNT_ENDING_DIALOG = "CloseAccountEndingDialogFragment";

    // tracking pages and events
    public static final String PAGE_NAME_AGREEMENT = "agreement";
    public static final String PAGE_NAME_INIT = "init";
    public static final String PAGE_NAME_LOGIN = "login";

    public static final String EVENT_AGREEMENT_AGREE_CLICK = "agreement.agree.click";
    public static final String EVENT_AGREEMENT_CONFIG = "agreement.config.api";
    public static final String EVENT_AGREEMENT_ERROR_PAGE_VIEW = "agreement.error_page.view";
    public static final String EVENT_AGREEMENT_IGNORE_VIEW = "agreement.ignore.view";
    public static final String EVENT_AGREEMENT_PAGE_LOAD = "agreement.page_load.api";
    public static final String EVENT_AGREEMENT_PAGE_VIEW = "agreement.page.view";
    public static final String EVENT_AGREEMENT_PROTOCOL_CLICK = "agreement.protocol.click";
    public static final String EVENT_AGREEMENT_REFRESH_CLICK = "agreement.refresh.click";
    public static final String EVENT_AGREEMENT_REFUSE_CLICK = "agreement.refuse.click";
    public static final String EVENT_AGREEMENT_START = "agreement.start.api";
    public static final String EVENT_INIT_FINISH = "init.finish.api";
    public static final String EVENT_INIT_START = "init.start.api";
    public static final String EVENT_LOGIN_FINISH = "login.finish.api";
    public static final String EVENT_LOGIN_START = "login.start.api";

    /**
     * A JSON array literal with three string entries, kept as raw text, so a reader has to parse
     * it before use.
     */
    public static String DEFAULT_RELATIVE_APPS = "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]";

    public static String GAME_INFO_URL = "http://game-infoc.gamesdk.example";


    public static String DEVICE_UPDATE_HOST1 = "http://line1-sdk-app-api.gamesdk.example";
    private static String DEVICE_UPDATE_HOST2 = "http://line3-sdk-app-api.gamesdk.example";
    /**
     * Static fields are set in the order they appear, so both hosts must be declared above this
     * array. If they were moved below it, the array would hold nulls and stringsToArray would drop
     * them, leaving deviceUpdateList empty.
     */
    private static String[] DEVICE_UPDATE__URLS = new String[]{DEVICE_UPDATE_HOST1, DEVICE_UPDATE_HOST2};

    public static String TENCENT_ANTIADDICT_CONTENT_BEFORE18 = "【健康系统】非常遗憾，由于您的账号实名信息未满18周岁，根据《非匿名指令》分级要求，将无法注册游戏。请参考官方公告信息。";

    /**
     * Built once at class load. The field itself is not final, so other code may replace the whole
     * list.
     */
    public static LinkedList<String> httpList = stringsToArray(BILIBILI_UO_GAMESDK_API_URLS);
    public static LinkedList<String> deviceUpdateList = stringsToArray(DEVICE_UPDATE__URLS);

    /**
     * Package-private monitor. setHttpList makes every change to httpList while holding it.
     */
    static final Object lock = new Object();

    /**
     * Returns null for a null or zero-length array, otherwise a new list keeping the order of the
     * entries that are neither null nor empty. For example, {"a", "", null, "b"} gives [a, b], and
     * {""} gives an empty list rather than null.
     */
    public static LinkedList<String> stringsToArray(String[] strs) {
        if (strs != null && strs.length > 0) {
            LinkedList<String> list = new LinkedList<String>();
            for (int i = 0; i < strs.length; i++) {
                String url = strs[i];
                if (url != null && url.length() > 0) {
                    list.add(strs[i]);
                }
            }
            return list;
        }
        return null;
    }

    // moves the given comma-separated hosts to the front of httpList, keeping their order
    public static void setHttpList(String str_serve_list) {
        // A null argument leaves httpList untouched.
        if (str_serve_list != null) {
            // The parts are not trimmed, so "a, b" yields "a" and " b", with the space kept. Empty
            // parts from "a,,b" are filtered out by stringsToArray.
            String[] serve_list = str_serve_list.split(",");
            LinkedList<String> list = stringsToArray(serve_list);
            if (list != null && list.size() > 0) {
                // Walking from the last entry to the first while inserting each at index 0 makes
                // the final front order match the input. With httpList [x, y] and input "a,b": b
                // gives [b, x, y], then a gives [a, b, x, y].
                for (int i = list.size() - 1; i >= 0; i--) {
                    String host = list.get(i);
                    if (!TextUtils.isEmpty(host)) {
                        synchronized (lock) {
                            // Removing an existing copy first keeps each host in the list only
                            // once. With httpList [x, y] and input "x,a": a gives [a, x, y]; x is
                            // removed to give [a, y], then re-added to give [x, a, y].
                            if (httpList.contains(host))
                                httpList.remove(host);

                            httpList.add(0, host);
                        }
                    }
                }
            }
        }
    }

}
