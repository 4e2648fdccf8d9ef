/*
 * Reads the app's manifest meta-data into one process-wide object of public fields: app and
 * channel identifiers, keys, a payment ratio, SDK versions and screen orientation.
 * loadFromManifest must run first, because it creates and fills the shared instance; getInstance
 * only hands that instance back and throws before then. Most string fields go through
 * String.valueOf, so a missing key becomes the text "null", while a few keys have their own
 * defaults or stay a real null.
 */
package com.obratix.android.uo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obratix.android.uo.utils.Orientation;

import java.util.Locale;

public class BSGameInfo {
    /**
     * Set only by loadFromManifest, and each call replaces it with a new object.
     */
    private static BSGameInfo instance = null;

    private BSGameInfo() {

    }

    public static BSGameInfo getInstance() {
        if (instance == null) {
            // Thrown whenever loadFromManifest has not yet run in this process.
            throw new IllegalStateException("请将application指定为\"com.obratix.android.uo.BSGameApplication\"或者其子类！");
        }
        return instance;
    }

    public static BSGameInfo loadFromManifest(Context context) {
        ApplicationInfo info = null;

        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // nothing to do here
        }
        instance = new BSGameInfo();

        instance.appName = instance.getApplicationName(context);

        // cpId is assigned only when the key exists, so it stays a real null when absent, unlike
        // most fields below.
        Object val = info.metaData.get("BILIGAME_CPID");
        if (val != null) {
            instance.cpId = String.valueOf(val);
        }

        val = info.metaData.get("BILIGAME_APPID");
        // String.valueOf(Object) turns a missing key into the four-character text "null", not a
        // Java null.
        instance.appId = String.valueOf(val);

        val = info.metaData.get("BILIGAME_SERVERID");
        instance.serverId = String.valueOf(val);

        val = info.metaData.get("BILIGAME_APPKEY");
        instance.appkey = String.valueOf(val);

        val = info.metaData.get("BILIGAME_LICENSE");
        // Defaults to "0" when absent; an integer meta-data value 1 becomes "1".
        instance.isLicense = String.valueOf(val == null ? "0" : val);

        val = info.metaData.get("BILIGAME_CHANNELID");
        instance.channelId = String.valueOf(val);

        val = info.metaData.get("BILIGAME_CHANNEL_CPID");
        instance.channelCpId = String.valueOf(val);

        val = info.metaData.get("BILIGAME_CHANNEL_APPID");
        instance.channelAppId = String.valueOf(val);

        val = info.metaData.get("BILIGAME_CHANNEL_SDK_VERSION");
        // Unlike its neighbours, this field keeps a real null when the key is missing.
        instance.channelSdkVersion = val == null ? null : String.valueOf(val);

        val = info.metaData.get("BILIGAME_CHANNEL_SERVERID");
        instance.channelServerId = String.valueOf(val);

        val = info.metaData.get("BILIGAME_CHANNEL_PAYMENT_RATIO");
        // Defaults to "1" when absent.
        instance.channelPaymentRatio = String.valueOf(val == null ? "1" : val);

        val = info.metaData.get("ONE_SDK_VERSION");
        instance.oneSdkVersion = String.valueOf(val);

        // Bundle.getString returns null both for a missing key and for a non-string value, so a
        // numeric entry here gives null rather than its digits.
        instance.channelAppKey = info.metaData.getString("BILIGAME_CHANNEL_APPKEY");
        instance.channelAppSecret = info.metaData.getString("BILIGAME_CHANNEL_APPSECRET");

        // The text is upper-cased before enum lookup, so "landscape" maps to LANDSCAPE. Locale.US
        // keeps the casing independent of the device language. A missing key fails on toUpperCase
        // and an unknown name fails in valueOf, and both fall back to UNSPECIFIED.
        String orientation = info.metaData.getString("BILIGAME_ORIENTATION");
        try {
            instance.orientation = Orientation.valueOf(orientation.toUpperCase(Locale.US));
        } catch (Exception e) {
            instance.orientation = Orientation.UNSPECIFIED;
        }
        return instance;
    }

    /**
     * Not read from the manifest; it starts false.
     */
    public boolean debug = false;
    public String appName;
    public String isLicense;
    public String appId;
    public String cpId;
    public String channelId;
    public String serverId;
    public String appkey;
    public String channelSdkVersion;
    public String channelAppId;
    public String channelCpId;
    public String channelAppKey;
    public String channelAppSecret;
    public String channelServerId;
    public String channelPaymentRatio;
    public String oneSdkVersion;
    public Orientation orientation;

    /**
     * Any orientation other than LANDSCAPE, including UNSPECIFIED, gives false.
     */
    public boolean isLandScape() {
        return orientation == Orientation.LANDSCAPE;
    }

    /**
     * Reads the package label and casts it from CharSequence to String. If the label is null, the
     * method returns "default".
     */
    private String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String applicationName;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        if (applicationName == null) {
            return "default";
        }
        return applicationName;
    }

    /**
     * Includes channelAppSecret but leaves out oneSdkVersion.
     */
    @Override
    public String toString() {
        return "BSGameInfo{" +
                "appName='" + appName + '\'' +
                ", isLicense='" + isLicense + '\'' +
                ", appId='" + appId + '\'' +
                ", cpId='" + cpId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", appkey='" + appkey + '\'' +
                ", channelSdkVersion='" + channelSdkVersion + '\'' +
                ", channelAppId='" + channelAppId + '\'' +
                ", channelCpId='" + channelCpId + '\'' +
                ", channelAppKey='" + channelAppKey + '\'' +
                ", channelAppSecret='" + channelAppSecret + '\'' +
                ", channelServerId='" + channelServerId + '\'' +
                ", channelPaymentRatio='" + channelPaymentRatio + '\'' +
                ", debug=" + debug +
                ", orientation=" + orientation +
                '}';
    }
}
