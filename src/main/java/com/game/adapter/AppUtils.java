package com.game.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.http.lib.config.HttpConfig;

import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers SdkManager uses for sharing and saving images.
 */
public class AppUtils {

    /**
     * The package of a share platform's app ("wechat", "qq", "weibo", "douyin"), or null for a
     * platform without one.
     */
    public static String getApplicationPackageName(String platform) {
        switch (platform == null ? "" : platform.toLowerCase(Locale.ROOT)) {
            case "wechat":
                return "com.tencent.mm";
            case "qq":
                return "com.tencent.mobileqq";
            case "weibo":
                return "com.sina.weibo";
            case "douyin":
                return "com.ss.android.ugc.aweme";
            default:
                return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads and decodes an image; null when the download fails or the bytes are no image.
     */
    public static Bitmap openImage(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpConfig.getInstance().getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            SdkManager.log("openImage failed " + url + " " + e);
            return null;
        }
    }
}
