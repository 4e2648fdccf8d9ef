package com.base.trackingdata.common;

/**
 * What the host hands the tracker at init: its identifiers, the device values, the two server
 * URLs and the log app/topic ids. Track reads the getters at init and again at update.
 */
public interface TrackBaseInfoDelegate {
    String getSdkType();

    String getSdkVer();

    String getGameId();

    String getChannelId();

    String getServerId();

    String getUid();

    String getProductId();

    String getMerchantId();

    String getUdid();

    String getBuvid();

    String getBdid();

    String getAdid();

    String getGameOpenId();

    /** Whether events are recorded and sent at all. */
    boolean enableReport();

    String getReportUrl();

    String getConfigUrl();

    String getModel();

    String getBrand();

    String getOSVersion();

    String getLogAppId();

    String getLogTopicId();

    String getOneSdkVersion();
}
