/*
 * Wraps the push core library in one process-wide instance. initPush must run first: it checks for
 * the core class, makes one shared callback, and hands it to PushService with a UOPushParamsImpl.
 * Until then isInitGSPush stays false, so every later PushService call here does nothing.
 * startPush attaches the caller's listener and starts registration unless it has already started.
 * checkPopAuthDialog either shows the permission dialog or calls back at once, and both paths hand
 * back the caller's bundle. The stored user is what UOPushParamsImpl reports as the user id.
 */
package com.obratix.android.uo.push;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.gs.push.core.PushService;

public class UOPushHelper {
    public static final String CALLBACK_PUSH_AUTHDIALOG = "cb_push_authdialog";

    private boolean isStartDefault = false;
    private volatile static UOPushHelper instance = null;
    /**
     * Static and never reset, so one successful initPush enables every gated call for the life of
     * the process.
     */
    private static boolean isInitGSPush = false;
    /**
     * Any nonzero value makes checkPopAuthDialog skip the dialog and call back at once.
     */
    public static int uoPushSetting = 0;

    public static UOPushHelper getInstance() {
        if (instance == null) {
            synchronized (UOPushHelper.class) {
                instance = new UOPushHelper();
            }
        }
        return instance;
    }

    private UOPushHelper() {
    }

    public User mUser;

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    private UOPushCallBackImpl pushCallBack;

    /**
     * 初始化
     */
    public void initPush(final Application application) {
        LogUtils.i("PUSH::initPush--1");
        if (checkGSPushCoreLib()){
            LogUtils.i("PUSH::initPush--2");
            isInitGSPush = true;
            // A repeated initPush reuses the same callback object, so a listener already attached
            // by startPush stays in place.
            if (pushCallBack == null) {
                pushCallBack = new UOPushCallBackImpl();
            }
            PushService.initPush(new UOPushParamsImpl(application), pushCallBack);
            LogUtils.i("PUSH::initPush--3");
        }
    }

    /**
     * 开启推送
     */
    public void startPush(final PushCallBack cpCallBack) {
        LogUtils.i("PUSH::startPush--1");
        UOTrackUtil.trackPushEvent("startPush1");

        if (checkGSPushCoreLib()) {
            UOTrackUtil.trackPushEvent("startPush2");
            LogUtils.i("PUSH::startPush--2");

            // Before initPush, startPush only tracks events: the listener is not stored and
            // nothing starts.
            if (isInitGSPush) {
                LogUtils.i("PUSH::startPush--3");
                //透传回调
                pushCallBack.setCpPushListener(cpCallBack);

                UOTrackUtil.trackPushEvent("startPush3");
                // This guards against a second startPushDefault call, whether it came from here or
                // from a direct call.
                if (!isStartDefault) {
                    //开始默认注册
                    startPushDefault();
                    UOTrackUtil.trackPushEvent("startPush4");
                    LogUtils.i("PUSH::startPush--4");
                }
            }
            LogUtils.i("PUSH::startPush--5");
        }
    }

    public void startPushDefault() {
        if (isInitGSPush) {
            isStartDefault = true;
            PushService.startPush();
        }
    }

    /**
     * 判断是否需要弹框
     */
    public void checkPopAuthDialog(Context context, CallbackListener callbackListener, Bundle bundle) {
        if (0 != uoPushSetting) {
            callbackListener.onSuccess(bundle);
            return;
        }
        // The dialog appears only when isNotificationAuth returns true and a current activity with
        // a fragment manager exists. Before initPush that check is false, so the callback runs at
        // once.
        if (isNotificationAuth(context)
                && CommonUtils.getCurrentActivity() != null
                && CommonUtils.getCurrentActivity().getFragmentManager() != null) {
            UOPushAuthFragment fragment = new UOPushAuthFragment();
            fragment.setArguments(bundle);
            fragment.setCallbackListener(callbackListener);
            //这里显示之后，在fragment的onDestroy中执行了回调
            fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), UOPushAuthFragment.TAG);
        } else {
            // In this branch the callback runs synchronously, before checkPopAuthDialog returns.
            callbackListener.onSuccess(bundle);
        }
    }


    public boolean isNotificationAuth(Context context) {
        if (isInitGSPush) {
            boolean isAuth = PushService.isNotificationAuth();
            LogUtils.i("PUSH::isNotificationAuth=" + isAuth);
            return isAuth;
        }
        return false;
    }

    public static void triggerUpdateUserInfo(boolean logout) {
        if (isInitGSPush) {
            PushService.triggerUpdateUserInfo(logout);
        }
    }

    public static void reportForeground() {
        if (isInitGSPush) {
            PushService.reportForeground();
        }
    }


    /**
     * Runs on each call. Any Throwable from the lookup, such as a class or linkage error, gives
     * false and prints the stack trace.
     */
    public boolean checkGSPushCoreLib() {
        boolean isClassExist = false;
        try {
            Class.forName("com.gs.push.core.PushService");
            isClassExist = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return isClassExist;
    }
}
