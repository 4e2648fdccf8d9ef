/*
 * Holds process-wide static references: the Application, a host Activity, a current Activity and a
 * public flag. The Activities are held through weak references, so storing them here does not keep
 * them alive; the Application is held strongly.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * 工具类，存放全局共用的属性、方法
 */
public class CommonUtils {

    public static boolean isAgreementFailed;

    private static Application application;
    private static WeakReference<Activity> hostActivity;
    private static WeakReference<Activity> currentActivity;

    public static Application getApplication() {
        return CommonUtils.application;
    }

    public static void setApplication(Application app) {
        CommonUtils.application = app;
    }
    /**
     * Returns null if no host activity was set or if it has since been garbage collected.
     */
    public static Activity getHostActivity() {
        return hostActivity == null ? null : hostActivity.get();
    }

    public static void setHostActivity(Activity hostActivity) {
        CommonUtils.hostActivity = new WeakReference<>(hostActivity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void setCurrentActivity(Activity currentActivity) {
        CommonUtils.currentActivity = new WeakReference<>(currentActivity);
    }

}
