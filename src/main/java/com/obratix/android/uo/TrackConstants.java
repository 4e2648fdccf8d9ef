/*
 * Collects tracking string constants: the key and default JSON for the tracking configuration,
 * four protocol status values, and, for each area, a page-name string followed by its event names.
 * Nothing in the code links an event to its page name. The grouping exists only through position
 * and the comment headers, so callers must pair a page name with its events themselves.
 */
package com.obratix.android.uo;

public class TrackConstants {

    /**
     * Kept apart from TRACK_CONFIG: this is the key name, and TRACK_CONFIG is the default JSON
     * text.
     */
    public static final String KEY_TRACK_CONFIG = "trackConfig";

    /**
     * A string, not an int, so it is compared and sent as text.
     */
    public static final String PRO_ID = "1";

    /**
     * A JSON object with a single top-level object, baseCmptConfigNew, containing trackData,
     * fingerprint and heartbeats. Some numbers are quoted strings, such as logState, while others,
     * such as androidPercent, are bare numbers, so any parser has to read each field with the type
     * it is written in. Edit the text carefully, because a missing comma or quote makes the whole
     * default unparseable.
     */
    public final static String TRACK_CONFIG = "{\n" +
            "\t\"baseCmptConfigNew\": {\n" +
            "\t\t\"trackData\": {\n" +
            "\t\t\t\"logState\": \"1\",\n" +
            "\t\t\t\"androidPercent\": 100,\n" +
            "\t\t\t\"iosPersent\": 100,\n" +
            "\t\t\t\"strategy\": [{\n" +
            "\t\t\t\t\"type\": \"0,24,0,0,0,0,0\",\n" +
            "\t\t\t\t\"value\": \"0,3,0,4.4.1,0,0,0\"\n" +
            "\t\t\t}]\n" +
            "\t\t},\n" +
            "\t\t\"fingerprint\": \"0\",\n" +
            "\t\t\"heartbeats\": \"1\"\n" +
            "\t}\n" +
            "}";

    /**
     * Four distinct protocol outcomes. Comparisons against these values are by exact
     * case-sensitive text, for example "notShow".
     */
    public static final String PROTOCOL_STATUS_AGREE = "agree";
    public static final String PROTOCOL_STATUS_SKIP = "skip";
    public static final String PROTOCOL_STATUS_NOTSHOW = "notShow";
    public static final String PROTOCOL_STATUS_ERROR = "error";

    /**
     * 初始化
     */
    public static final String PAGE_NAME_INIT = "init";
    public static final String EVENT_INITSTART = "initStart";
    public static final String EVENT_INITSUCCESS = "initSuccess";
    public static final String EVENT_INITFAIL = "initFail";
    public static final String EVENT_INIT_SHOW_PRIVACY_PROTOCOL = "showPrivacyProtocol";
    public static final String EVENT_INIT_SHOW_USER_PRIVACY = "showUserProtocol";


    /**
     * 登录
     */
    public static final String PAGE_NAME_LOGIN = "login";
    public static final String EVENT_LOGINSTART = "loginStart";
    public static final String EVENT_LOGINSUCCESS = "loginSuccess";
    public static final String EVENT_LOGINFAIL = "loginFail";
    /**
     * The order-creation events sit in the login block only by position. Nothing binds them to
     * PAGE_NAME_LOGIN rather than PAGE_NAME_PAY.
     */
    public static final String EVENT_CREATEORDER = "createOrder";
    public static final String EVENT_CREATEORDERSUCCESS = "createOrderSuccess";
    public static final String EVENT_CREATEORDERFAIL = "createOrderFail";

    /**
     * 充值
     */
    public static final String PAGE_NAME_PAY = "pay";
    public static final String EVENT_PAYSTART = "payStart";
    public static final String EVENT_PAYSUCCESS = "paySuccess";
    public static final String EVENT_PAYFAIL = "payFail";
    public static final String EVENT_SINGLEPAYSTART = "singlePayStart";
    public static final String EVENT_SINGLEPAYSUCCESS = "singlePaySuccess";
    public static final String EVENT_SINGLEPAYFAIL = "singlePayFail";

    /**
     * 用户行为收集
     */
    public static final String PAGE_NAME_USER_ACTION = "userAction";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_CREATE_ROLE = "createRole";
    public static final String EVENT_NOTIFY_ZONE = "notifyZone";

    /**
     * 自动登录
     */
    public static final String PAGE_NAME_CHANNEL_IMPL = "channelImpl";
    public static final String EVENT_AUTOLOGIN = "autoLogin";
    public static final String EVENT_BINDSESSION = "bindSession";
    /**
     * The two intercept events differ only by their numeric suffix, and each value is kept
     * distinct from EVENT_AUTOLOGIN.
     */
    public static final String EVENT_AUTO_LOGIN_INTERCEPT_1 = "autoLoginIntercept_1";
    public static final String EVENT_AUTO_LOGIN_INTERCEPT_2 = "autoLoginIntercept_2";

    /**
     * 更新
     */
    public static final String PAGE_NAME_UPDATE = "update";
    public static final String EVENT_CHECKUPDATE = "checkUpdate";
    public static final String EVENT_CHECKUPDATESUCCESS = "checkUpdateSuccess";
    public static final String EVENT_CHECKUPDATEFAIL = "checkUpdateFail";

    /**
     * 协议
     */
    public static final String PAGE_NAME_PROTOCOL = "protocol";
    /**
     * The constant names say PROTOCAL, but the emitted values are the strings on the right, such
     * as "showProtocol" and "protocalUpdate", so anything matching these events must use the value
     * spellings.
     */
    public static final String EVENT_PRIVACY_PROTOCAL_SHOW = "showProtocol";
    public static final String EVENT_PRIVACY_PROTOCAL_UPDATE = "protocalUpdate";
    public static final String EVENT_PRIVACY_PROTOCAL_ALREADY_SHOW = "alreadyShowProtocol";
    public static final String EVENT_PRIVACY_PROTOCAL_NO_NETWORK = "protocalNoNetwork";
    public static final String EVENT_PRIVACY_PROTOCAL_SERVER_ERROR = "protocalServerError";
    public static final String EVENT_PRIVACY_PROTOCAL_CLIENT_ERROR = "protocalClientError";
    public static final String EVENT_PRIVACY_PROTOCAL_RETRY_1 = "protocalRetry1";
    public static final String EVENT_PRIVACY_PROTOCAL_SKIP_AFTER_RETRY = "protocalSkipAfterRetry";
    public static final String EVENT_PRIVACY_PROTOCAL_CATCH_FRAGMENT_ERROR = "protocalCatchFragmentError";

    /**
     * 注销
     */
    public static final String PAGE_NAME_CLOSE_ACCOUNT = "closeAccount";
    public static final String EVENT_CLOSE_ACCOUNT_DESC = "closeAccountDesc";
    public static final String EVENT_CLOSE_ACCOUNT_SHOW_PROTOCAL = "closeAccountShowProtocal";
    public static final String EVENT_CLOSE_ACCOUNT_TITLEBACK = "closeAccountTitleBack";
    public static final String EVENT_CLOSE_ACCOUNT_APPLY = "closeAccountApply";
    public static final String EVENT_CLOSE_ACCOUNT_APPLY_SUCC = "closeAccountApplySucc";
    public static final String EVENT_CLOSE_ACCOUNT_END = "closeAccountApplyEnd";
    public static final String EVENT_CLOSE_ACCOUNT_START = "closeAccountStart";
    
    /**
     * 推送
     */
    public static final String PAGE_NAME_PUSH = "push";
    /**
     * Four separate numbered start events under the same page name.
     */
    public static final String EVENT_PUSH_START_1 = "startPush1";
    public static final String EVENT_PUSH_START_2 = "startPush2";
    public static final String EVENT_PUSH_START_3 = "startPush3";
    public static final String EVENT_PUSH_START_4 = "startPush4";

    /**
     * 心跳上报
     */
    public static final String PAGE_NAME_HEART_BEAT = "heartBeat";
    public static final String EVENT_HEART_BEAT_START = "heartBeatStart";
    public static final String EVENT_HEART_BEAT_INIT = "heartBeatInit";
    /**
     * The suffixed values are distinct from heartBeatStart and heartBeatInit, so they count as
     * separate events.
     */
    public static final String EVENT_HEART_BEAT_START_7289 = "heartBeatStart_7289";
    public static final String EVENT_HEART_BEAT_INIT_7289 = "heartBeatInit_7289";

    /**
     * 推送通知
     */
    public static final String EVENT_PUSH_NOTIFICATION_DIALOG_CLOSE = "pushNotificationClose";
    public static final String EVENT_PUSH_NOTIFICATION_DIALOG_SETTING = "pushNotificationSetting";
    public static final String EVENT_PUSH_NOTIFICATION_DIALOG_SHOW = "pushNotificationShow";

    /**
     * 小云盘(CloudStorage)
     */
    public static final String PAGE_NAME_CLOUD_STORAGE = "cloudStorage";
    /**
     * Fetch, upload, download and delete each follow a Start, Succ and Fail triplet, so one
     * operation is expected to log a start and then one of its two outcomes.
     */
    public static final String EVENT_CLOUD_STORAGE_INIT = "cloudStorageInit";
    public static final String EVENT_CLOUD_STORAGE_FETCH_INFO_START = "cloudStorageFetchInfoStart";
    public static final String EVENT_CLOUD_STORAGE_FETCH_INFO_SUCC = "cloudStorageFetchInfoSucc";
    public static final String EVENT_CLOUD_STORAGE_FETCH_INFO_FAIL = "cloudStorageFetchInfoFail";
    public static final String EVENT_CLOUD_STORAGE_REGISTER = "cloudStorageRegister";
    public static final String EVENT_CLOUD_STORAGE_RESET = "cloudStorageReset";
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_ARCHIVE_START = "cloudStorageUploadArchiveStart";
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_ARCHIVE_SUCC = "cloudStorageUploadArchiveSucc";
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_ARCHIVE_FAIL = "cloudStorageUploadArchiveFail";
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD_ARCHIVE_START = "cloudStorageDownloadArchiveStart";
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD_ARCHIVE_SUCC = "cloudStorageDownloadArchiveSucc";
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD_ARCHIVE_FAIL = "cloudStorageDownloadArchiveFail";
    public static final String EVENT_CLOUD_STORAGE_DELETE_ARCHIVE_START = "cloudStorageDeleteArchiveStart";
    public static final String EVENT_CLOUD_STORAGE_DELETE_ARCHIVE_SUCC = "cloudStorageDeleteArchiveSucc";
    public static final String EVENT_CLOUD_STORAGE_DELETE_ARCHIVE_FAIL = "cloudStorageDeleteArchiveFail";
    public static final String EVENT_CLOUD_STORAGE_OPEN = "cloudStorageOpen";
}
